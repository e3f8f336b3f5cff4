package sellenia;

/**
 * Details of one migration, of which Global keeps a list; nothing in the program fills it.
 */
public class CMigrationDetails {
}
