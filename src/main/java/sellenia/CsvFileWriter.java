/*
 * Builds CSV files in a fixed call order: construct an instance on a file name, write one header
 * with CreateColumn or CreateSummaryColumn, then rows with WriteData or WriteSummaryData, and
 * finish with CloseFile. CreateColumn reads Global.GetAppType() at call time to pick its header.
 * Every row field passes through escape, and every row ends with a comma before the newline. Write
 * failures are caught and logged or printed, not passed to the caller; only the constructor and
 * writeCsvFile let an IOException reach the caller.
 */
package sellenia;

import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes CSV rows, each instance through its own FileWriter. A value that holds a comma, a quote or
 * a line break is written quoted, with its quotes doubled.
 */
public class CsvFileWriter
{

	//Delimiter used in CSV file
	private static final String COMMA_DELIMITER = ",";
	/**
	 * Rows end with a bare line feed on every platform, not with the platform line separator.
	 */
	private static final String NEW_LINE_SEPARATOR = "\n";
	
	//CSV file header
	private FileWriter fileWriter = null;
	/**
	 * Six column names, one for each field of the six-argument WriteData; CreateColumn writes it
	 * only when the app type is IMAPTOIMAP.
	 */
	private static final String Imap_COLUMN_HEADER = "Source Server name,Source Login Account,Source Password,Source Port Number,Source Connect Using Proxy IP or Name(optional),Source Proxy Port(OPtional))";
	/**
	 * Five column names in the order WriteSummaryData writes its arguments; CreateSummaryColumn
	 * writes this line for every app type.
	 */
	private static final String Summary_COLUMN_HEADER  = "Mailbox,Folder,Status,Item Count,Remarks";
	 
	/**
	 * Five column names joined from four literals; CreateColumn writes it for any app type other
	 * than IMAPTOIMAP, a null type included, and writeCsvFile always writes it.
	 */
	private static final String COLUMN_HEADER = "Source PST File(s)(Applicable only for Import OLM to Office 365),"
					+ "Office 365 Mailbox (targetuser@onmicrosoft.com) or Client ID for modern auth,Login Account(administrator@onmicrosoft.com) or Client ID for modern auth,"
					+ "Password or Client Secret for modern auth,"
	 + "Server name (Leave it blank for Office 365) or Tenant ID for modern auth";
        
        /**
         * Opens the file for overwrite. If opening fails the error is logged and thrown.
         */
        public CsvFileWriter( String fileName) throws IOException
        {
            try
            {
                    // An existing file is truncated, not appended to.
                    fileWriter = new FileWriter(fileName);
            }
            catch (IOException ex)
            {
                    // The rethrow means the caller gets no instance, so no write method can run
                    // against a writer that failed to open.
                    Logger.getLogger(frmImapBackup.class.getName()).log(Level.SEVERE, null, ex);
                    throw ex;
            }
        }

        /** The value as one CSV field: quoted, with its quotes doubled, when it holds a comma, a quote or a line break. */
        private static String escape(String value)
        {
            // Carriage return and line feed both force quoting, so a field can hold a line break
            // without splitting the row. Example: a"b,c has a comma, its quote is doubled to
            // a""b,c, and the whole value is wrapped in quotes.
            if (value != null && (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")))
            {
                return "\"" + value.replace("\"", "\"\"") + "\"";
            }
            // Plain values and null come back unchanged; Writer.append writes a null as the four
            // characters null.
            return value;
        }

         /**
          * Writes the summary header line. A write failure goes both to the logger and to
          * Global.objImapWriteLog but is not rethrown, so the caller carries on as if the header
          * were written.
          */
         public void CreateSummaryColumn(String strColumn) 
         {
                try
                {
                         if (Global.GetAppType() == Global.AppType.IMAPTOIMAP)
                         {    
                                fileWriter.append(Summary_COLUMN_HEADER);
                                fileWriter.append(NEW_LINE_SEPARATOR);
                          }
                         else
                         {
                                fileWriter.append(Summary_COLUMN_HEADER);
                                fileWriter.append(NEW_LINE_SEPARATOR);
                         }
               }
               catch (IOException ex)
               {
                      Logger.getLogger(frmImapBackup.class.getName()).log(Level.SEVERE, null, ex);
                      Global.objImapWriteLog.writeLog(ex.getMessage());
               }
               
         }
         
        /**
         * Call once, right after construction and before any rows. IMAPTOIMAP gets the six-column
         * header; any other value, null included, gets the five-column one. A failure is reported
         * only to the logger, not to Global.objImapWriteLog.
         */
        public void CreateColumn(String strColumn)
        {
            try
            {
                if (Global.GetAppType() == Global.AppType.IMAPTOIMAP)
                {
                        fileWriter.append(Imap_COLUMN_HEADER);
                        fileWriter.append(NEW_LINE_SEPARATOR);
                }
                else
                {
                        fileWriter.append(COLUMN_HEADER);
                        fileWriter.append(NEW_LINE_SEPARATOR);
                }
            }
            catch (IOException ex)
            {
                Logger.getLogger(frmImapBackup.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        
        /**
         * Every field, the last included, is followed by a comma, so each row ends with an empty
         * seventh field.
         */
        public void WriteData(String ServerName, String LoginID ,String Password, String PortNo, String SourceProxyIp, String SourceProxyPort)
        {
           try
           {
            // Example: arguments s, l, p, 993, null, null produce the line s,l,p,993,null,null,
            // followed by a line feed.
            fileWriter.append(escape(ServerName));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(LoginID));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(Password));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(PortNo));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(SourceProxyIp));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(SourceProxyPort));
            fileWriter.append(COMMA_DELIMITER);


            fileWriter.append(NEW_LINE_SEPARATOR);
           }
           catch (IOException e)
              {
            	  // A failed append abandons the row part-way; fields already appended stay in the
            	  // file, and the error goes to Global.objImapWriteLog and standard output.
            	  Global.objImapWriteLog.writeLog("Writting Csv: Function - CsvFileWritter.WriteData ,Line no. - 47, Error while flushing/closing fileWriter !!!");
                  System.out.println("Error while flushing/closing fileWriter !!!");
              }
        }
        /**
         * Writes five fields in Summary_COLUMN_HEADER order, each followed by a comma. Every
         * argument is dereferenced with toString(), so a null argument throws
         * NullPointerException, which the IOException handler does not catch.
         */
        public void WriteSummaryData(String Mailbox, String Folder ,String Status, String ItemCount, String  Error)
        {
           try
           {
            try
            {
            	// Commas are stripped from the folder name instead of being left for escape to
            	// quote, so Inbox,Old is written as InboxOld. A null Folder makes replace throw,
            	// which is only printed here; the NullPointerException then recurs at the
            	// toString() call below.
            	Folder = Folder.replace("," ,"");
            }
            catch(Exception ex)
            {
            	System.out.println(ex.getMessage());
            }
            fileWriter.append(escape(Mailbox.toString()));
            fileWriter.append(COMMA_DELIMITER);
          
            
            fileWriter.append(escape(Folder.toString()));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(Status.toString()));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(ItemCount.toString()));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(Error.toString()));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(NEW_LINE_SEPARATOR);
           }
           catch (IOException e)
              {
            	  Global.objImapWriteLog.writeLog("Writting Csv: Function - CsvFileWritter.WriteData ,Line no. - 47, Error while flushing/closing fileWriter !!!");
                  System.out.println("Error while flushing/closing fileWriter !!!");
                  e.printStackTrace();
              }
        }


        /**
         * Both branches flush and then close, the close even when the flush fails. After this call
         * any further append throws IOException.
         */
        public void CloseFile() 
        {
             // An IOException from flush or close is printed and swallowed, so the caller cannot
             // tell whether the data reached the disk.
             try 
             {
                if (Global.GetAppType() == Global.AppType.IMAPTOIMAP)
                {
                   try
                   {
                      fileWriter.flush();
                   }
                   finally
                   {
                      fileWriter.close();
                   }
                }
                else
                {
                   try
                   {
                      fileWriter.flush();
                   }
                   finally
                   {
                      fileWriter.close();
                   }
                }
            }
            catch (IOException e)
            {
                   System.out.println("Error while flushing/closing fileWriter !!!");
                   e.printStackTrace();
            }
        }

        /**
         * Creates a file that holds only the Office 365 header line and closes it at once. A file
         * that cannot be written throws.
         */
        public static void writeCsvFile(String fileName) throws IOException
        {
                // Uses its own local writer, so it needs no instance and leaves any instance's
                // fileWriter untouched.
                FileWriter fileWriter = null;
                try 
                {
                        fileWriter = new FileWriter(fileName);

                        //Write the CSV file header
                        fileWriter.append(COLUMN_HEADER.toString());

                        //Add a new line separator after the header
                        fileWriter.append(NEW_LINE_SEPARATOR);

                        // Reached once both appends succeed. A later failure in the finally
                        // block's flush or close is only printed, so the caller still sees
                        // success.
                        System.out.println("CSV file was created successfully !!!");

                }
                catch (IOException e)
                {
                        System.out.println("Error in CsvFileWriter !!!");
                        // The finally block closes the writer before this exception reaches the
                        // caller.
                        throw e;
                }
                finally
                {
                        // If the FileWriter constructor failed, there is nothing to close.
                        try
                        {
                             if (fileWriter != null)
                             {
                                  fileWriter.flush();
                                  fileWriter.close();
                             }
                        }
                        catch (IOException e)
                        {
                                System.out.println("Error while flushing/closing fileWriter !!!");
                        } 
                }
        }
        
        /**
         * Package-private overload writing sixteen fields: the eight source settings, then the
         * eight destination settings in the same order. Each is followed by a comma, so the row
         * ends with an empty seventeenth field.
         */
        void WriteData(String BottomTableSourceLoginAccount, String m_strSourceUserName, String m_strSourcePassword, String m_strSourceServerName, String m_strSourcePort, String SourceConnectSSL, String SourceProxyIp, String SourceProxyPort, String BottomTableDestiLoginAccount, String m_strDestiUserName, String m_strDestiPassword, String m_strDestiServerName, String m_strDestiPort, String DestiConnectSSL, String DestiProxyIp, String DestiProxyPort)
        {
           try
           {
            fileWriter.append(escape(BottomTableSourceLoginAccount));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(m_strSourceUserName));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(m_strSourcePassword));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(m_strSourceServerName));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(m_strSourcePort));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(SourceConnectSSL));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(SourceProxyIp));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(SourceProxyPort));
            fileWriter.append(COMMA_DELIMITER);


            // Destination fields begin at the ninth column.
            fileWriter.append(escape(BottomTableDestiLoginAccount));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(m_strDestiUserName));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(m_strDestiPassword));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(m_strDestiServerName));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(m_strDestiPort));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(DestiConnectSSL));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(DestiProxyIp));
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(escape(DestiProxyPort));
            fileWriter.append(COMMA_DELIMITER);


            fileWriter.append(NEW_LINE_SEPARATOR);
           }
           catch (IOException e)
              {
                  // Unlike the six-field overload, this one only prints a failure and does not
                  // write it to Global.objImapWriteLog.
                  System.out.println("Error while flushing/closing fileWriter !!!");
                  e.printStackTrace();
              } 
        }
}
