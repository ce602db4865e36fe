/*
 * Drives the game's rules on the shipped map and question set without a running loop. Each test
 * moves the player by setting its coordinates or by feeding key events. It then calls update(40)
 * or checkPlayerCollision directly, as one frame would. Every test shares one GameFixture, and
 * before each test setGame(0) starts the first game again. Outcomes are read from several places:
 * the player's time and position, the sprites left on the map, the won, lost and cancel events
 * recorded in a list, and the texts and table of a VDNEndScreen built over the finished game.
 */
package info.evretix.games.verlaufdichnicht;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import info.evretix.games.events.GameEvent;
import info.evretix.games.events.GameListener;
import info.evretix.games.tilegames.sprites.Answer;
import info.evretix.games.tilegames.sprites.Creature;
import info.evretix.games.tilegames.sprites.Player;
import info.evretix.games.tilegames.sprites.PowerUp;
import info.evretix.games.tilegames.sprites.Question;
import info.evretix.games.tilegames.sprites.QuestionAnswer;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The game's rules on the shipped map and question set, frame by frame through update() and
 * checkPlayerCollision(), as the game loop calls them.
 */
class GameTest {

    /**
     * Shared by all tests, so the frame, container and game are built once rather than for every
     * test.
     */
    static GameFixture game;
    Player player;
    /**
     * Names of the events this test's listener has seen, in the order they were fired.
     */
    List events = new ArrayList();

    @BeforeAll
    static void load() {
        game = new GameFixture();
    }

    @BeforeEach
    void newGame() {
        // Called before each test so that the player's position and time, and the map's sprites,
        // start from the first game's state.
        game.vdn.setGame(0);
        // Fetched after setGame, so it is the player of the game just started.
        player = (Player) game.vdn.getMap().getPlayer();
        game.vdn.addGameListener(new GameListener() {
            public void won(GameEvent e) {
                events.add("won");
            }

            public void lost(GameEvent e) {
                events.add("lost");
            }

            public void cancel(GameEvent e) {
                events.add("cancel");
            }
        });
    }

    @Test
    void mapHoldsThePlayerTheQuestionsAndThreeAnswersEach() {
        // Tiles are 64 pixels: the player starts 12 pixels into column 1 and stands on top of row
        // 3, so its y is 192 minus its height.
        assertEquals(64 + 12, player.getX());
        assertEquals(3 * 64 - player.getHeight(), player.getY());
        // Time is counted in milliseconds, so the game starts with 60 seconds.
        assertEquals(60000, player.getTime());
        assertEquals(2, game.sprites(Question.class).size());
        // Answers are found by their top edge: row 1 is y = 64 and row 4 is y = 256.
        assertEquals(3, answersOnRow(1).size());
        assertEquals(3, answersOnRow(4).size());
        assertEquals(1, game.sprites(Creature.Blocker.class).size());
    }

    @Test
    void theViewScrollsWithThePlayer() {
        // the goal's corner of the map: the view stops at the map's right and bottom edges
        player.setX(18 * 64 + 12);
        // Column 18, row 9, near the lower right of a map 20 tiles by 11, that is 1280 by 704
        // pixels, seen through a 640x480 view.
        player.setY(9 * 64 - player.getHeight());
        BufferedImage screen = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        game.vdn.draw(screen.createGraphics());
        // With the view held at the map's edges, its offset is 1280 - 640 = 640 across and 704 -
        // 480 = 224 down, and the player's screen position is its map position minus these.
        int playerX = Math.round(player.getX()) - (20 * 64 - 640);
        int playerY = Math.round(player.getY()) - (11 * 64 - 480);
        // A pixel 20 pixels inside the player's sprite must show the player's colour; the mask
        // drops the alpha byte before comparing.
        assertEquals(0xe53935, screen.getRGB(playerX + 20, playerY + 20) & 0xffffff);
        assertEquals(0x1e88e5, screen.getRGB(639, 479) & 0xffffff, "the river in the corner");
    }

    @Test
    void arrowKeysMoveThePlayerAndATileStopsIt() {
        float startX = player.getX();
        game.key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
        // Each update(40) is one 40 ms frame.
        frames(5);
        game.key(KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT);
        // One frame after the key is released lets the player come to rest; the three frames after
        // that must not move it.
        frames(1);
        float x = player.getX();
        assertTrue(x > startX);
        frames(3);
        assertEquals(x, player.getX());

        // row 0 is river: moving up stops in row 1
        game.key(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
        // Thirty frames is far more than the climb from row 2 needs, so the player must have been
        // stopped by the river.
        frames(30);
        game.key(KeyEvent.KEY_RELEASED, KeyEvent.VK_UP);
        // Stopped just under row 0: y is 64, or less than 13 pixels below it.
        assertTrue(player.getY() >= 64 && player.getY() < 64 + 13, "y " + player.getY());
        // Null means the player overlaps no solid tile where it stands.
        assertNull(game.vdn.getTileCollision(player, player.getX(), player.getY()));
    }

    @Test
    void aRightAnswerAddsTimeOnceAndAWrongOneCostsFiveSecondsAndIsListed() throws Exception {
        // A wrong answer always costs exactly 5000 ms; a right answer's gain is not fixed, only
        // bounded between 0 and 10000 ms.
        int right = 0;
        int wrong = 0;
        Answer rightAnswer = null;
        // half a second passes between loading the map and the first hit
        Thread.sleep(500);
        for (Iterator i = answersOnRow(1).iterator(); i.hasNext();) {
            Answer answer = (Answer) i.next();
            long before = player.getTime();
            GameFixture.moveOnto(player, answer);
            game.vdn.checkPlayerCollision(player, false);
            long gain = player.getTime() - before;
            if (gain == -5000) {
                wrong++;
            } else {
                assertTrue(gain > 0 && gain <= 10000, "gain " + gain);
                right++;
                rightAnswer = answer;
            }
            // The player still stands on the answer, so this second check shows that an answer
            // counts only on the first touch.
            game.vdn.checkPlayerCollision(player, false);
            assertEquals(before + gain, player.getTime(), "a second touch changes nothing");
        }
        assertEquals(1, right);
        assertEquals(2, wrong);
        // a second player right after the first gets only what has grown back since
        Player second = (Player) player.clone();
        second.setTime(0);
        game.vdn.acquirePowerUp(second, rightAnswer);
        assertTrue(second.getTime() < 250, "second player's gain " + second.getTime());
        // a wrong answer marks the question wrong, even after the right one
        List wrongQuestions = game.vdn.getWrongQuestionAnswers();
        // The question on row 1 had two wrong answers touched, yet it is listed only once.
        assertEquals(1, wrongQuestions.size());
        assertTrue(game.vdn.getCorrectQuestionAnswers().isEmpty());
    }

    @Test
    void mushroomsChangeTheTimeAndTheTrapDoorGoes() {
        List mushrooms = game.sprites(PowerUp.TimeUp.class);
        assertEquals(2, mushrooms.size());
        long total = 0;
        for (Iterator i = mushrooms.iterator(); i.hasNext();) {
            PowerUp.TimeUp mushroom = (PowerUp.TimeUp) i.next();
            long before = player.getTime();
            GameFixture.moveOnto(player, mushroom);
            game.vdn.checkPlayerCollision(player, false);
            // Each mushroom changes the time by its own getPowerUpTime, which can be negative.
            assertEquals(mushroom.getPowerUpTime(), player.getTime() - before);
            total += player.getTime() - before;
        }
        assertEquals(0, total, "one gives 5 s, one takes 5 s");
        // A mushroom is taken off the map once touched, and so is the trap door below.
        assertTrue(game.sprites(PowerUp.TimeUp.class).isEmpty());

        GameFixture.moveOnto(player, (PowerUp) game.sprites(PowerUp.TrapDoor.class).get(0));
        game.vdn.checkPlayerCollision(player, false);
        assertTrue(game.sprites(PowerUp.TrapDoor.class).isEmpty());
    }

    @Test
    void theElkStopsThePlayerAndTurnsRound() {
        Creature elk = (Creature) game.sprites(Creature.Blocker.class).get(0);
        float elkSpeed = elk.getVelocityX();
        // The player is put 50 pixels left of the elk at its height, moving right at 0.3, then
        // placed on the elk; the collision must put it back where it was.
        player.setX(elk.getX() - 50);
        player.setY(elk.getY());
        player.setVelocityX(0.3f);
        float beforeX = player.getX();
        GameFixture.moveOnto(player, elk);
        game.vdn.checkPlayerCollision(player, false);
        assertEquals(beforeX, player.getX());
        assertEquals(0, player.getVelocityX());
        // The elk turns round: its x velocity keeps its size but changes sign.
        assertEquals(-elkSpeed, elk.getVelocityX());
    }

    @Test
    void theGoalFiresWonAndTheEndScreenShowsTheResults() {
        Answer wrongAnswer = null;
        // Touches row 4's answers in turn and stops at the first one that lowers the time, so only
        // that one is kept as wrongAnswer.
        for (Iterator i = answersOnRow(4).iterator(); i.hasNext() && wrongAnswer == null;) {
            Answer answer = (Answer) i.next();
            long before = player.getTime();
            GameFixture.moveOnto(player, answer);
            game.vdn.checkPlayerCollision(player, false);
            if (player.getTime() < before) {
                wrongAnswer = answer;
            }
        }
        // Read before the goal is touched; the end screen shows it in whole seconds, e.g. 54321 ms
        // as 54 Sekunden.
        long timeLeft = player.getTime();
        GameFixture.moveOnto(player, (PowerUp) game.sprites(PowerUp.Goal.class).get(0));
        game.vdn.checkPlayerCollision(player, false);
        assertEquals(List.of("won"), events);

        VDNEndScreen endScreen = new VDNEndScreen(game.vdn, true);
        String texts = texts(endScreen);
        assertTrue(texts.contains("Gratulation") && texts.contains(" " + timeLeft / 1000 + " Sekunden"), texts);
        assertTrue(texts.contains("1 von 1 Antworten waren falsch"), texts);
        QuestionAnswer qa = (QuestionAnswer) game.vdn.getWrongQuestionAnswers().get(0);
        assertTrue(wrongAnswer.isPartOf(qa));
        // Column 0 of the table holds each wrong question and column 1 its right answer, in the
        // order of getWrongQuestionAnswers.
        JTable table = (JTable) GameFixture.find(endScreen, JTable.class::isInstance);
        assertEquals("Richtige Antwort", table.getColumnName(1));
        assertEquals(qa.getQuestion(), table.getValueAt(0, 0));
        assertEquals(qa.getTrueAnswer(), table.getValueAt(0, 1));
    }

    @Test
    void timeRunningOutFiresLost() {
        // 30 ms left and a 40 ms frame: the time stops at 0, not -10, and the player dies.
        player.setTime(30);
        game.vdn.update(40);
        assertEquals(0, player.getTime());
        assertFalse(player.isAlive());
        // lost is not fired in the frame in which the player dies, but in the frame after it.
        assertTrue(events.isEmpty());
        game.vdn.update(40);
        assertEquals(List.of("lost"), events);
        String texts = texts(new VDNEndScreen(game.vdn, false));
        assertTrue(texts.contains("Buuh") && texts.contains("Alle Antworten waren richtig"), texts);

        // played again: the player stands at the start, not lying into the wall below it
        game.vdn.setGame(0);
        assertTrue(player.isAlive());
        assertEquals(64 + 12, player.getX());
        // 3 * 64 - 48 is the start y for a player 48 pixels tall, as in the first test.
        assertEquals(3 * 64 - 48, player.getY());
    }

    @Test
    void theEndScreenButtonsFireReplayAndNewGame() {
        VDNEndScreen endScreen = new VDNEndScreen(game.vdn, true);
        endScreen.addEndScreenListener(new EndScreenListener() {
            public void replay(EndScreenEvent e) {
                events.add("replay");
            }

            public void newGame(EndScreenEvent e) {
                events.add("newGame");
            }
        });
        // doClick fires each listener at once on this thread, so the events arrive in click order.
        GameFixture.button(endScreen, "Nochmal").doClick();
        GameFixture.button(endScreen, "Neues Spiel").doClick();
        assertEquals(List.of("replay", "newGame"), events);
    }

    /**
     * Runs n frames of 40 ms each through update, with no game loop running.
     */
    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.vdn.update(40);
        }
    }

    /**
     * Answers whose top edge lies on the given tile row.
     */
    private List answersOnRow(int row) {
        List list = new ArrayList();
        for (Iterator i = game.sprites(Answer.class).iterator(); i.hasNext();) {
            Answer answer = (Answer) i.next();
            if (answer.getY() == row * 64) {
                list.add(answer);
            }
        }
        return list;
    }

    /**
     * Collects the text of every JTextArea below the container, depth first, one per line; other
     * text components are ignored.
     */
    private static String texts(Container parent) {
        StringBuilder texts = new StringBuilder();
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JTextArea) {
                texts.append(((JTextArea) children[i]).getText()).append('\n');
            } else if (children[i] instanceof Container) {
                texts.append(texts((Container) children[i]));
            }
        }
        return texts.toString();
    }
}
