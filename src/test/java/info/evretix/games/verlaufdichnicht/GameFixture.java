package info.evretix.games.verlaufdichnicht;

import info.evretix.games.graphics.Sprite;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

/**
 * A VerlaufDichNicht over a Container in a frame, as VDNFrame joins it, with the shipped data.
 */
class GameFixture {

    final Container container = new Container();
    final VerlaufDichNicht vdn;

    GameFixture() {
        JFrame frame = new JFrame();
        container.setSize(640, 480);
        frame.add(container);
        vdn = new VerlaufDichNicht(container);
    }

    List sprites(Class type) {
        return sprites(vdn, type);
    }

    /** The game's sprites of the type, other than the player, in a list of their own. */
    static List sprites(VerlaufDichNicht vdn, Class type) {
        List list = new ArrayList();
        for (Iterator i = vdn.getMap().getSpriteIterator(); i.hasNext();) {
            Object sprite = i.next();
            if (type.isInstance(sprite)) {
                list.add(sprite);
            }
        }
        return list;
    }

    /** Moves the sprite onto the other one in two steps, so that reset() goes back one step. */
    static void moveOnto(Sprite sprite, Sprite target) {
        sprite.setX(target.getX());
        sprite.setY(target.getY());
    }

    void key(int id, int keyCode) {
        KeyEvent e = new KeyEvent(container, id, System.currentTimeMillis(), 0, keyCode,
                KeyEvent.CHAR_UNDEFINED);
        KeyListener[] listeners = container.getKeyListeners();
        for (int i = 0; i < listeners.length; i++) {
            if (id == KeyEvent.KEY_PRESSED) {
                listeners[i].keyPressed(e);
            } else {
                listeners[i].keyReleased(e);
            }
        }
    }

    /** The button with the text, anywhere below the container, or null. */
    static AbstractButton button(Container parent, String text) {
        return (AbstractButton) find(parent,
                c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
    }

    /** The first component that is wanted, anywhere below the container, or null. */
    static Component find(Container parent, Predicate<Component> wanted) {
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (wanted.test(children[i])) {
                return children[i];
            }
            if (children[i] instanceof Container) {
                Component found = find((Container) children[i], wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
