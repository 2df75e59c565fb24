package unnamed;

import java.util.Vector;

/**
 * A list of Entry.
 */
public class EntryList extends Vector {
}
