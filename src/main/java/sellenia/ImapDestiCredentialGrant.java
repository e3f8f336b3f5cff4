package sellenia;

/**
 * A destination account's credentials, which Global declares; a backup has no destination account.
 */
public class ImapDestiCredentialGrant {
}
