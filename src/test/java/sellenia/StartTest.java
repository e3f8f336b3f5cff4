/*
 * Checks the accounts CSV that frmImapBackup.ReadCsvFile reads into Global.lSourceCredential and
 * Global.SourceUserNameList, and the quoting CsvFileWriter uses for accounts and summary rows.
 * Each test starts from emptied lists and a cleared stop flag.
 */
package sellenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start's accounts CSV, written as CsvFileWriter writes it. */
class StartTest {

    @TempDir
    Path dir;

    @BeforeEach
    void clear() {
        // These lists are static, so earlier tests would otherwise leave rows behind.
        Global.lSourceCredential.clear();
        Global.SourceUserNameList.clear();
        // ReadCsvFile stops early while this flag is set; see stopsReadingOnceStopped.
        Global.bCsvThread = false;
        frmImapBackup.InitGlobals();
    }

    @Test
    void readsTheSampleAccounts() throws Exception {
        // Resolved from the working directory, so tests run from the project root.
        frmImapBackup.ReadCsvFile(new File("stubs/accounts.csv"));
        assertEquals(List.of("alice@localhost", "bob@localhost"), Global.SourceUserNameList);
        ImapSourceCredentialGrant bob = Global.lSourceCredential.get(1);
        // Fields come in the order server, user, password, port, taken as written in the file.
        assertEquals(List.of("127.0.0.1", "bob@localhost", "bob-pass", "3993"),
                List.of(bob.m_strSourceServerName, bob.m_strSourceUserName, bob.m_strSourcePassword, bob.m_strSourcePort));
    }

    /** Two files written in turn keep their own rows; a value with a comma or a quote stays one field. */
    @Test
    void readsBackTheAccountsCsvThatCsvFileWriterWrites() throws Exception {
        File csv = dir.resolve("accounts.csv").toFile();
        File report = dir.resolve("report.csv").toFile();
        CsvFileWriter writer = new CsvFileWriter(csv.getPath());
        CsvFileWriter summary = new CsvFileWriter(report.getPath());
        writer.CreateColumn("");
        summary.CreateSummaryColumn("");
        // A comma and quotes in the password must come back as one field, quoted with doubled
        // quotes.
        writer.WriteData("imap.example.org", "carol@example.org", "se,cret \"1\"", "993", "", "");
        summary.WriteSummaryData("carol@example.org", "INBOX", "Failed", "2", "Connection refused, try later");
        writer.CloseFile();
        summary.CloseFile();
        assertEquals("imap.example.org,carol@example.org,\"se,cret \"\"1\"\"\",993,,,", Files.readAllLines(csv.toPath()).get(1));
        assertEquals("carol@example.org,INBOX,Failed,2,\"Connection refused, try later\",", Files.readAllLines(report.toPath()).get(1));
        frmImapBackup.ReadCsvFile(csv);
        assertEquals(List.of("carol@example.org"), Global.SourceUserNameList);
        assertEquals("se,cret \"1\"", Global.lSourceCredential.get(0).m_strSourcePassword);
        // A missing parent folder makes the constructor throw rather than create it.
        assertThrows(IOException.class, () -> new CsvFileWriter(dir.resolve("missing/accounts.csv").toString()));
    }

    @Test
    void stopsReadingOnceStopped() throws Exception {
        // Set before reading, so no account is added.
        Global.bCsvThread = true;
        frmImapBackup.ReadCsvFile(new File("stubs/accounts.csv"));
        assertEquals(0, Global.lSourceCredential.size());
    }

    @Test
    void templateFileHoldsOnlyTheHeader() throws Exception {
        File template = dir.resolve("template.csv").toFile();
        CsvFileWriter.writeCsvFile(template.getPath());
        List<String> lines = Files.readAllLines(template.toPath());
        assertEquals(1, lines.size());
        // The template is one header line of five comma-separated names.
        assertEquals(5, lines.get(0).split(",").length);
    }
}
