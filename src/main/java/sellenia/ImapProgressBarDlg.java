package sellenia;

/**
 * Progress dialog that Global declares a field for; nothing in the program shows it.
 */
public class ImapProgressBarDlg {
}
