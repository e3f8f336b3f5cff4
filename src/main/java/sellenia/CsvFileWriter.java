package sellenia;

import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes CSV rows through one static FileWriter shared by every instance, so opening a second file
 * replaces the writer the first one used.
 */
public class CsvFileWriter
{

	//Delimiter used in CSV file
	private static final String COMMA_DELIMITER = ",";
	private static final String NEW_LINE_SEPARATOR = "\n";
	
	//CSV file header
	private static FileWriter fileWriter = null;
	private static final String Imap_COLUMN_HEADER = "Source Server name,Source Login Account,Source Password,Source Port Number,Source Connect Using Proxy IP or Name(optional),Source Proxy Port(OPtional))";
	private static final String Summary_COLUMN_HEADER  = "Mailbox,Folder,Status,Item Count,Remarks";
	 
	private static final String COLUMN_HEADER = "Source PST File(s)(Applicable only for Import OLM to Office 365),"
					+ "Office 365 Mailbox (targetuser@onmicrosoft.com) or Client ID for modern auth,Login Account(administrator@onmicrosoft.com) or Client ID for modern auth,"
					+ "Password or Client Secret for modern auth,"
	 + "Server name (Leave it blank for Office 365) or Tenant ID for modern auth";
        
        /**
         * Opens the file for overwrite. If opening fails the error is only logged, fileWriter
         * keeps its earlier value, and later writes can throw NullPointerException.
         */
        public CsvFileWriter( String fileName)
        {
            try
            {
                    fileWriter = new FileWriter(fileName);
            }
            catch (IOException ex)
            {
                    Logger.getLogger(frmImapBackup.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

         /**
          * The argument is ignored. Both branches write the same five-column summary header,
          * whatever the app type.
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
         * The argument is ignored. The header depends on Global.GetAppType(): six source columns
         * for IMAPTOIMAP, otherwise the five-column Office 365 layout.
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
         * Fields are written raw with no quoting or escaping, so a comma in any value shifts every
         * later column. Every field, the last included, is followed by a comma, so each row ends
         * with an empty seventh field.
         */
        public void WriteData(String ServerName, String LoginID ,String Password, String PortNo, String SourceProxyIp, String SourceProxyPort)
        {
           try
           {
            fileWriter.append(ServerName);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(LoginID);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(Password);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(PortNo);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(SourceProxyIp);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(SourceProxyPort);
            fileWriter.append(COMMA_DELIMITER);


            fileWriter.append(NEW_LINE_SEPARATOR);
           }
           catch (IOException e)
              {
            	  Global.objImapWriteLog.writeLog("Writting Csv: Function - CsvFileWritter.WriteData ,Line no. - 47, Error while flushing/closing fileWriter !!!");
                  System.out.println("Error while flushing/closing fileWriter !!!");
              }
        }
        /**
         * Rows follow the summary header order: Mailbox, Folder, Status, Item Count, Remarks.
         */
        public void WriteSummaryData(String Mailbox, String Folder ,String Status, String ItemCount, String  Error)
        {
           try
           {
            try
            {
            	// Commas are stripped from the folder name so that it stays in one column. For
            	// example "Inbox,Old" becomes "InboxOld". A null Folder is only printed here and
            	// then fails at toString below.
            	Folder = Folder.replace("," ,"");
            }
            catch(Exception ex)
            {
            	System.out.println(ex.getMessage());
            }
            // The calls to toString() throw NullPointerException on null arguments. Only
            // IOException is caught, so that exception reaches the caller.
            fileWriter.append((Mailbox.toString()));
            fileWriter.append(COMMA_DELIMITER);
          
            
            fileWriter.append(Folder.toString());
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(Status.toString());
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(ItemCount.toString());
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(Error.toString());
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
         * Both branches flush and then close. After this call the shared writer is closed, and any
         * further append throws IOException until a new file is opened.
         */
        public void CloseFile() 
        {
             try 
             {
                if (Global.GetAppType() == Global.AppType.IMAPTOIMAP)
                {
                   fileWriter.flush();
                   fileWriter.close();
                }
                else
                {
                   fileWriter.flush();
                   fileWriter.close();
                }
            }
            catch (IOException e)
            {
                   System.out.println("Error while flushing/closing fileWriter !!!");
                   e.printStackTrace();
            }
        }

        /**
         * Creates a file that holds only the Office 365 header line and closes it at once. It also
         * replaces the shared writer, so an instance opened earlier is left holding a closed
         * stream.
         */
        public static void writeCsvFile(String fileName) throws IOException
        {
                try 
                {
                        fileWriter = new FileWriter(fileName);

                        //Write the CSV file header
                        fileWriter.append(COLUMN_HEADER.toString());

                        //Add a new line separator after the header
                        fileWriter.append(NEW_LINE_SEPARATOR);

                        System.out.println("CSV file was created successfully !!!");

                }
                catch (IOException e)
                {
                        System.out.println("Error in CsvFileWriter !!!");
                }
                finally
                {
                        // If the FileWriter constructor failed, fileWriter may still be null here,
                        // and flush throws NullPointerException out of this finally block.
                        try
                        {
                             fileWriter.flush();
                             fileWriter.close();
                        }
                        catch (IOException e)
                        {
                                System.out.println("Error while flushing/closing fileWriter !!!");
                        } 
                }
        }
        
        /**
         * Writes an eight-field source block followed by an eight-field destination block: 16
         * values, 16 commas, then a newline. This order matches no header written by this class.
         */
        void WriteData(String BottomTableSourceLoginAccount, String m_strSourceUserName, String m_strSourcePassword, String m_strSourceServerName, String m_strSourcePort, String SourceConnectSSL, String SourceProxyIp, String SourceProxyPort, String BottomTableDestiLoginAccount, String m_strDestiUserName, String m_strDestiPassword, String m_strDestiServerName, String m_strDestiPort, String DestiConnectSSL, String DestiProxyIp, String DestiProxyPort)
        {
           try
           {
            fileWriter.append(BottomTableSourceLoginAccount);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(m_strSourceUserName);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(m_strSourcePassword);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(m_strSourceServerName);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(m_strSourcePort);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(SourceConnectSSL);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(SourceProxyIp);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(SourceProxyPort);
            fileWriter.append(COMMA_DELIMITER);


            fileWriter.append(BottomTableDestiLoginAccount);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(m_strDestiUserName);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(m_strDestiPassword);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(m_strDestiServerName);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(m_strDestiPort);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(DestiConnectSSL);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(DestiProxyIp);
            fileWriter.append(COMMA_DELIMITER);

            fileWriter.append(DestiProxyPort);
            fileWriter.append(COMMA_DELIMITER);


            fileWriter.append(NEW_LINE_SEPARATOR);
           }
           catch (IOException e)
              {
                  System.out.println("Error while flushing/closing fileWriter !!!");
                  e.printStackTrace();
              } 
        }
}
