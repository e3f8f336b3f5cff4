package sellenia;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The program's log: each line is appended, with its time, to ImapBackup.log in the working
 * directory.
 */
public class ImapWriteLog {

	public static String strLogFilePath = "ImapBackup.log";

	/**
	 * Synchronized on this instance, so lines written through one logger never interleave. The
	 * file is reopened in append mode on each call.
	 */
	public synchronized void writeLog(String strMessage) {
		try (FileWriter writer = new FileWriter(strLogFilePath, true)) {
			writer.append(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()))
					.append(" : ").append(strMessage).append(System.lineSeparator());
		} catch (IOException ex) {
			System.out.println("Could not write the log: " + ex.getMessage());
		}
	}
}
