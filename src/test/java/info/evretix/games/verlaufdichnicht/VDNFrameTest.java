/*
 * Runs VDNFrame as a real window with its own game loop and checks it from the test thread by
 * polling. startGame builds the frame on the event thread, clicks the start screen's button and
 * waits until the loop runs. The game is then steered only by moving the player onto sprites, and
 * the loop's own collision checks bring up the end screen. The frame's private vdn field is read
 * by reflection so the test can reach the running game. shows and waitFor are also used by
 * FullScreenAndAppletTest.
 */
package info.evretix.games.verlaufdichnicht;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import info.evretix.games.graphics.Sprite;
import info.evretix.games.tilegames.PlayerProgressBar;
import info.evretix.games.tilegames.sprites.Answer;
import info.evretix.games.tilegames.sprites.PowerUp;
import info.evretix.games.tilegames.sprites.QuestionAnswer;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * VDNFrame as main starts it: the start screen, a game in the loop, the end screen and its
 * buttons.
 */
class VDNFrameTest {

    @Test
    void aGameIsStartedWonAndPlayedAgainFromTheFrame() throws Exception {
        VDNFrame frame = startGame();
        Container content = frame.getContentPane();
        VerlaufDichNicht vdn = vdn(frame);

        // Putting the player on the goal is enough: the running loop finds the collision and swaps
        // in the end screen.
        reachGoal(vdn);
        waitFor(() -> shows(content, VDNEndScreen.class));
        SwingUtilities.invokeAndWait(() -> GameFixture.button(content, "Nochmal").doClick());
        // After Nochmal the loop must run again with the time back near 60000 ms; the one-second
        // tolerance allows for frames run before the check.
        waitFor(() -> vdn.isRunning && !shows(content, VDNEndScreen.class));
        assertEquals(60000, vdn.getPlayerTime(), 1000);

        reachGoal(vdn);
        waitFor(() -> shows(content, VDNEndScreen.class));
        SwingUtilities.invokeAndWait(() -> GameFixture.button(content, "Neues Spiel").doClick());
        // Neues Spiel returns to the start screen instead of starting another game.
        waitFor(() -> shows(content, VDNStartScreen.class));
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    void printWrongPrintsEachWrongQuestionWithItsRightAnswer() throws Exception {
        VDNFrame frame = startGame();
        VerlaufDichNicht vdn = vdn(frame);
        // Moves the player onto one answer after another until one is listed as wrong; each 200 ms
        // pause gives the loop time to see the collision.
        for (Iterator i = GameFixture.sprites(vdn, Answer.class).iterator(); i.hasNext()
                && vdn.getWrongQuestionAnswers().isEmpty();) {
            GameFixture.moveOnto(vdn.getMap().getPlayer(), (Sprite) i.next());
            Thread.sleep(200);
        }
        reachGoal(vdn);
        waitFor(() -> shows(frame.getContentPane(), VDNEndScreen.class));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // System.out is swapped for an autoflushing buffer while printWrong runs, and the finally
        // block restores it even if printWrong throws.
        System.setOut(new PrintStream(out, true));
        try {
            frame.printWrong();
        } finally {
            System.setOut(stdout);
        }
        QuestionAnswer qa = (QuestionAnswer) vdn.getWrongQuestionAnswers().get(0);
        // Each wrong question is printed as the question, a tab and its right answer; only the
        // first one is checked.
        assertTrue(out.toString().contains(qa.getQuestion() + "\t" + qa.getTrueAnswer()), out.toString());
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    /** A VDNFrame as main builds it, with the first game started from its start screen. */
    private static VDNFrame startGame() throws Exception {
        VDNFrame[] frames = new VDNFrame[1];
        SwingUtilities.invokeAndWait(() -> frames[0] = new VDNFrame("VerlaufDichNicht"));
        Container content = frames[0].getContentPane();
        assertTrue(content.getComponent(0) instanceof VDNStartScreen);

        SwingUtilities.invokeAndWait(() -> GameFixture.button(content, "Im Wald").doClick());
        // The game panel is a plain Container, and shows matches only that exact class.
        waitFor(() -> shows(content, Container.class));
        assertTrue(((Container) content.getComponent(0)).getComponent(0) instanceof PlayerProgressBar);
        VerlaufDichNicht vdn = vdn(frames[0]);
        // The loop may start only after the panel appears, so the test waits for isRunning too.
        waitFor(() -> vdn.isRunning);
        return frames[0];
    }

    private static void reachGoal(VerlaufDichNicht vdn) {
        GameFixture.moveOnto(vdn.getMap().getPlayer(),
                (Sprite) GameFixture.sprites(vdn, PowerUp.Goal.class).get(0));
    }

    /**
     * True only when the pane holds exactly one component of exactly this class; a subclass does
     * not count.
     */
    static boolean shows(Container content, Class screen) {
        Component[] shown = content.getComponents();
        // a screen being swapped may show as null for a moment
        return shown.length == 1 && shown[0] != null && shown[0].getClass() == screen;
    }

    private static VerlaufDichNicht vdn(VDNFrame frame) throws Exception {
        // vdn is private in VDNFrame, so it is read by reflection, and renaming the field breaks
        // these tests.
        Field field = VDNFrame.class.getDeclaredField("vdn");
        field.setAccessible(true);
        return (VerlaufDichNicht) field.get(frame);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up with a failed assertion after 15 seconds, trying the condition every 50 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(50);
        }
    }
}
