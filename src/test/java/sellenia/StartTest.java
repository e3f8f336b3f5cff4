package sellenia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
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
        Global.lSourceCredential.clear();
        Global.SourceUserNameList.clear();
        Global.bCsvThread = false;
        frmImapBackup.InitGlobals();
    }

    @Test
    void readsTheSampleAccounts() throws Exception {
        frmImapBackup.ReadCsvFile(new File("stubs/accounts.csv"));
        assertEquals(List.of("alice@localhost", "bob@localhost"), Global.SourceUserNameList);
        ImapSourceCredentialGrant bob = Global.lSourceCredential.get(1);
        assertEquals(List.of("127.0.0.1", "bob@localhost", "bob-pass", "3993"),
                List.of(bob.m_strSourceServerName, bob.m_strSourceUserName, bob.m_strSourcePassword, bob.m_strSourcePort));
    }

    @Test
    void readsBackTheAccountsCsvThatCsvFileWriterWrites() throws Exception {
        File csv = dir.resolve("accounts.csv").toFile();
        CsvFileWriter writer = new CsvFileWriter(csv.getPath());
        writer.CreateColumn("");
        writer.WriteData("imap.example.org", "carol@example.org", "secret", "993", "", "");
        writer.CloseFile();
        assertEquals("imap.example.org,carol@example.org,secret,993,,,", Files.readAllLines(csv.toPath()).get(1));
        frmImapBackup.ReadCsvFile(csv);
        assertEquals(List.of("carol@example.org"), Global.SourceUserNameList);
        assertEquals("secret", Global.lSourceCredential.get(0).m_strSourcePassword);
    }

    @Test
    void stopsReadingOnceStopped() throws Exception {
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
        assertEquals(5, lines.get(0).split(",").length);
    }
}
