package info.evretix.games.verlaufdichnicht;

/** Represents a game resource, with its name, map, question set and description. */
public class GameResource {

    /** ID for the German language */
    public static int DE = 0;

    /** ID for the Norwegian language */
    public static int NO = 1;

    /** The name of this game */
    public String name;

    /** The map to use */
    public String map;

    /** The resource file containing the questions and answers */
    public String set;

    /** A description for this */
    public String description;

    /** The ID of the language that this is written in, for example DE or NO */
    public int language;

    /** Time the player is given, in milliseconds */
    public int playerTime;

    /** The game speed */
    public int step;

    /** Creates a GameResource, initializing default values. */
    public GameResource() {
        name = null;
        map = null;
        set = null;
        description = "No description";
        language = DE;
        // 30*1000 ms gives the player 30 seconds by default.
        playerTime = 30*1000;
        // Step defaults to 0, so a freshly built instance is not complete until step is set above
        // zero.
        step = 0;
    }

    /**
     * Whether this object has all required parameters set.
     * If not, this object is not complete, and not valid for use.
     */
    public boolean isComplete() {
        // Description and language are not checked here.
        if (name != null && map != null && set != null && step > 0) {
            return true;
        }
        else {
            return false;
        }
    }
}
