package info.evretix.games.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An <code>ArrayList</code> that loops over the elements when reaching the end.
 */
public class LoopingArrayList extends ArrayList {

    /** Default constructor */
    public LoopingArrayList() {
		super();
	}

    /**
     *  The current position in the List, needed for looping access.
     */
    private int currentPosition = 0;


    /**
     * Constructs a list containing the elements of the specified
     * collection, in the order they are returned by the collection's
     * iterator.
     *
     * @param c the collection whose elements are to be placed into this list.
     * @throws NullPointerException if the specified collection is null.
     */
    public LoopingArrayList(Collection c) {
        super(c);
    }

    /**
     * Constructs an <tt>LoopingArrayList</tt> instance with the specified initial
     * capacity.
     *
     * @param   initialCapacity   the initial capacity of the list.
     * @exception IllegalArgumentException if the specified initial capacity
     *		  is negative
     */
    public LoopingArrayList(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Returns the element that is the next element in the list, not <code>current()</code>.
     * The next element is loop wrapped at the end of the list, meaning that the
     * top element of the list will again be returned after reaching the end.
     * Please note that this method is not idempotent; Calling multiple times will return
     * different values.
     * @return The next element in the list, or null if the list is empty.
     */
    public Object next() {
        // Set pointer to next element
        currentPosition++;

        // Loop wrap current position
        if (this.size() <= currentPosition) {
            // Reaching size() wraps to 0. On an empty list the position also stays at 0.
            currentPosition = 0;
        }

        // Return current element if there is one
        if (this.size() > 0) {
            // The position starts at 0 and is advanced before reading. So a fresh list [a, b, c]
            // yields b, c, a, b from successive calls.
            return this.get(currentPosition);
        }
        else {
            return null;
        }
    }

    /**
     * Returns the current element that this pointer is pointing to.
     * Calling this method several times is idempotent; each call will return the same value.
     * @return The current element in the list, of null if the list is empty.
     */
    public Object current() {
        // Return current element if there is one
        if (this.size() > 0) {
            // Reads without moving the position, so after next() this returns the element next()
            // just returned.
            return this.get(currentPosition);
        }
        else {
            return null;
        }
    }
}
