/*
 * Pins the engine behaviour the game depends on by driving each class directly with small inputs
 * and checking exact results. Each test builds its own objects, so the tests share no state and
 * may run in any order.
 */
package info.evretix.games;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import info.evretix.games.graphics.Animation;
import info.evretix.games.input.GameAction;
import info.evretix.games.sound.ByteArraySound;
import info.evretix.games.sound.SoundFilter;
import info.evretix.games.tilegames.TileMapRenderer;
import info.evretix.games.tilegames.sprites.Creature;
import info.evretix.games.util.LoopingByteInputStream;
import info.evretix.games.util.LoopingInputStream;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

/**
 * The rules of the engine's classes that the game rests on.
 */
class EngineTest {

    @Test
    void pixelsLeftOfTheMapAreInTileMinusOne() {
        // -0.5 / 64 is about -0.008. Math.floor makes it -1, where a plain int cast would give 0
        // and take the cell left of the map for the first tile.
        assertEquals(-1, TileMapRenderer.pixelsToTiles(-0.5f));
        assertEquals(0, TileMapRenderer.pixelsToTiles(63.9f));
        assertEquals(1, TileMapRenderer.pixelsToTiles(64f));
        assertEquals(128, TileMapRenderer.tilesToPixels(2));
    }

    @Test
    void animationFramesFollowByTheirDurationsAndLoop() {
        Image a = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Image b = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Animation anim = new Animation();
        // Frame ends add up: a ends at 100 ms and b at 300 ms, so one loop lasts 300 ms.
        anim.addFrame(a, 100);
        anim.addFrame(b, 200);
        anim.update(99);
        assertSame(a, anim.getImage());
        // animTime reaches 100, the end of a, so the index steps on to b.
        anim.update(1);
        assertSame(b, anim.getImage());
        // The copy starts at time 0 on the first frame, whatever the original is showing.
        Animation copy = (Animation) anim.clone();
        assertSame(a, copy.getImage());
        // 300 wraps to 0 modulo 300, and the index goes back to a.
        anim.update(200);
        assertSame(a, anim.getImage());
        // 400 wraps to 100, which equals a's end time, so the while loop steps on to b.
        anim.update(400);
        assertSame(b, anim.getImage());
    }

    @Test
    void aClonedCreatureKeepsItsSpeedTurnsRoundAndOnlyAnimatesInItsUpdate() {
        Image image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Animation[] anims = new Animation[4];
        for (int i = 0; i < 4; i++) {
            anims[i] = new Animation();
            // With one frame each, Animation.update changes nothing, so only the choice of
            // animation matters here.
            anims[i].addFrame(image, 100);
        }
        Creature elk = new Creature.Blocker(anims[0], anims[1], anims[2], anims[3]);
        elk.setMaxSpeed(.05f);
        // clone() looks up the constructor by reflection, so the copy stays a Blocker, and
        // setMaxSpeed starts it walking left at -0.05.
        Creature clone = (Creature) elk.clone();
        assertTrue(clone instanceof Creature.Blocker);
        assertNotSame(elk, clone);
        assertEquals(-.05f, clone.getVelocityX());

        clone.collideHorizontal();
        assertEquals(.05f, clone.getVelocityX());
        // update only picks and advances the animation, so x stays 0 whatever the speed and the
        // time.
        clone.update(1000);
        assertEquals(0, clone.getX());

        clone.setState(2);
        assertFalse(clone.isAlive());
        assertEquals(0, clone.getVelocityX());
    }

    @Test
    void anInitialPressOnlyActionReportsAPressOnce() {
        GameAction jump = new GameAction("jump", GameAction.DETECT_INITIAL_PRESS_ONLY);
        // press sets PRESSED. isPressed answers true and moves to WAITING_FOR_RELEASE, where key
        // repeats are ignored until release.
        jump.press();
        assertTrue(jump.isPressed());
        jump.press(); // key repeat while held
        assertFalse(jump.isPressed());
        jump.release();
        jump.press();
        assertTrue(jump.isPressed());
        jump.reset();
        assertFalse(jump.isPressed());

        GameAction move = new GameAction("moveLeft");
        move.press();
        // For NORMAL, isPressed clears the count but keeps PRESSED, so a held key keeps answering
        // true.
        assertTrue(move.isPressed());
        assertTrue(move.isPressed(), "held");
        move.release();
        assertFalse(move.isPressed());
        // The press counts 1 and the release leaves the count alone, so the next isPressed answers
        // true once and clears it.
        move.press();
        move.release();
        assertTrue(move.isPressed(), "a press released before the frame still counts");
        assertFalse(move.isPressed());
    }

    @Test
    void aLoopingStreamWrapsUntilClosed() throws Exception {
        LoopingByteInputStream in = new LoopingByteInputStream(new byte[] { 1, 2, 3 });
        byte[] buffer = new byte[7];
        // After 1, 2, 3 the inner read returns -1, reset() goes back to position 0, and filling
        // goes on until all 7 bytes are in, leaving the position at 1.
        assertEquals(7, in.read(buffer, 0, 7));
        assertEquals("[1, 2, 3, 1, 2, 3, 1]", java.util.Arrays.toString(buffer));
        assertEquals(2, in.read(buffer, 0, 2));
        assertEquals(2, buffer[0]);
        in.close();
        assertEquals(-1, in.read(buffer, 0, 2));
        // The empty case answers -1 at once; otherwise reset() would never yield a byte and the
        // loop would not end.
        assertEquals(-1, new LoopingByteInputStream(new byte[0]).read(buffer, 0, 2));

        // a marked stream whose data is longer than its buffer goes back to its start
        InputStream marked = new LoopingInputStream(new BufferedInputStream(
                new ByteArrayInputStream(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }), 8));
        for (int i = 1; i <= 10; i++) {
            assertEquals(i, marked.read());
        }
        assertEquals(1, marked.read());
    }

    @Test
    void aSoundsVolumeRampsThroughItsFilteredStream() throws Exception {
        byte[] samples = new byte[2000];
        // 1000 samples of -1000, two little-endian bytes each.
        for (int i = 0; i < samples.length; i += 2) {
            SoundFilter.setSample(samples, i, (short) -1000);
        }
        ByteArraySound sound = new ByteArraySound(samples);
        InputStream in = sound.getSoundStream(null, false);
        sound.getVolume().set(0f);
        byte[] read = new byte[2000];
        assertEquals(2000, in.read(read, 0, 2000));
        assertEquals(-1000, SoundFilter.getSample(read, 0));
        // Byte 500 is sample 250 at half level, and byte 1000 is sample 500 at 0. The test thus
        // expects a linear ramp over 500 samples to a volume changed after the stream was made.
        assertEquals(-500, SoundFilter.getSample(read, 500));
        assertEquals(0, SoundFilter.getSample(read, 1000));
        assertEquals(-1000, SoundFilter.getSample(samples, 1998), "the sound's own samples stay");

        // Stopping the sound ends the stream it handed out.
        sound.stop();
        assertEquals(-1, in.read(read, 0, 2));
    }
}
