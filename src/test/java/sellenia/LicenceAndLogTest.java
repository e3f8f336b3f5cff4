/*
 * Checks that ST_LICE_PARSE splits a tab- and space-separated licence table into codes looked up
 * by type and duration, and that the shared log writer appends timestamped lines to the file named
 * by a static path.
 */
package sellenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenceAndLogTest {

    @Test
    void parsesALicenceTableAndLooksUpCodes() {
        // The parsed list is static and grows with every parse, so it is emptied first.
        ST_LICE_PARSE.m_ListST_LIC_INFO.clear();
        ST_LICE_PARSE parser = new ST_LICE_PARSE();
        // Types are expected after the last hyphen ("Pro-7" gives 7, "Home-Basic-3" gives 3), with
        // runs of tabs or spaces treated as one separator.
        parser.ParsLic("Pro-7\t\tA1    B2 C3\nshort line\nHome-Basic-3 X1 Y2 Z3\n");
        assertEquals(2, ST_LICE_PARSE.m_ListST_LIC_INFO.size(), "a line of fewer than four parts is skipped");
        for (String type : new String[] {"7", "3"}) {
            String first = type.equals("7") ? "A1" : "X1";
            assertEquals(first, parser.GetCodeFor(type, "1 Year"));
        }
        assertEquals("B2", parser.GetCodeFor("7", "2 Year"));
        assertEquals("Z3", parser.GetCodeFor("3", "Unlimited"));
        // A duration or type absent from the table gives an empty string, not null.
        assertEquals("", parser.GetCodeFor("7", "3 Year"));
        assertEquals("", parser.GetCodeFor("9", "1 Year"));
    }

    @Test
    void logAppendsTimedLines(@TempDir Path dir) throws Exception {
        String before = ImapWriteLog.strLogFilePath;
        // The path is static and shared, so it is redirected here and restored in finally even if
        // an assertion fails.
        ImapWriteLog.strLogFilePath = dir.resolve("log.txt").toString();
        try {
            Global.objImapWriteLog.writeLog("first");
            Global.objImapWriteLog.writeLog("second");
            List<String> lines = Files.readAllLines(dir.resolve("log.txt"));
            assertEquals(2, lines.size());
            // Each line is a date, a time, " : " and the message, in the order written.
            assertTrue(lines.get(1).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d : second"), lines.get(1));
        } finally {
            ImapWriteLog.strLogFilePath = before;
        }
    }
}
