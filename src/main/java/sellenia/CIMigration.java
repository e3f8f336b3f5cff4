package sellenia;

import com.aspose.email.EmlSaveOptions;
import com.aspose.email.FolderInfo;
import com.aspose.email.FolderInfoCollection;
import com.aspose.email.HtmlSaveOptions;
import com.aspose.email.MailMessage;
import com.aspose.email.MapiMessage;
import com.aspose.email.MessageAddedEventArgs;
import com.aspose.email.MessageAddedEventHandler;
import com.aspose.email.MhtSaveOptions;
import com.aspose.email.MsgSaveOptions;
import com.aspose.email.PersonalStorage;
import com.aspose.email.SaveOptions;
import com.aspose.words.Document;
import com.aspose.words.LoadOptions;
import com.chilkatsoft.CkEmail;
import com.chilkatsoft.CkImap;
import com.chilkatsoft.CkJsonObject;
import com.chilkatsoft.CkMessageSet;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.table.DefaultTableModel;

public class CIMigration {
	List<String> m_selectedFolderList = new ArrayList<String>();
	ImapSourceCredentialGrant objImapSourceCredentialGrant = null;
	int m_CurrentIndex = 0;
	PersonalStorage pst = null;
	int iRow = 0;
	String m_quotaRoot = "";
	boolean m_bQuotaUnsupported = false;
	String m_CurrentFolderName = "";
	String m_strFailedMail = "";
	int m_iFailedMail = 0;
	String strCreatedPSTFilePath = "";

	public CkImap createImapConnection(ImapSourceCredentialGrant objImapSourceCredentialGrant) {
		CkImap ImapSource = new CkImap();
		try {
			ImapSource.put_Ssl(true);
			ImapSource.put_Port(Integer.parseInt(objImapSourceCredentialGrant.m_strSourcePort));
			ImapSource.Connect(objImapSourceCredentialGrant.m_strSourceServerName);
			ImapSource.Login(objImapSourceCredentialGrant.m_strSourceUserName,
					objImapSourceCredentialGrant.m_strSourcePassword);
			if (ImapSource.get_LastMethodSuccess() != true) {
				System.out.println("Function :createImapConnection, getting Error while creating connection "
						+ ImapSource.lastErrorText());
			} else {
				System.out.println(" IMAP Connection is created....");
			}

			try {

				// Does the IMAP server support QUOTA?
				String caps;
				caps = ImapSource.capability();
				if (ImapSource.get_LastMethodSuccess() != true) {

					System.out.println(ImapSource.lastErrorText());

				}
				if (ImapSource.HasCapability("QUOTA", caps) != true) {

					m_bQuotaUnsupported = true;
					System.out.println("IMAP server does not support the QUOTA extension.");

				}

				// Get QUOTAROOT for the "inbox" mailbox:
				String jsonStr = ImapSource.getQuotaRoot("Inbox");
				if (ImapSource.get_LastMethodSuccess() != true) {
					System.out.println(ImapSource.lastErrorText());
				}

				System.out.println(jsonStr);

				CkJsonObject json = new CkJsonObject();
				json.Load(jsonStr);
				// Setting Quota values

				m_quotaRoot = json.stringOf("QUOTAROOT.root");
				System.out.println("Quota Root for Inbox: [" + m_quotaRoot + "]");

				String resourceName = json.stringOf("QUOTA.resource");
				int quotaUsed = json.IntOf("QUOTA.used");
				int quotaMax = json.IntOf("QUOTA.max");
				System.out.println("Resource: " + resourceName);
				System.out.println("Quota Used (in KB): " + quotaUsed);
				System.out.println("Quota Max (in KB): " + quotaMax);


			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}

		} catch (NumberFormatException ex) {
			System.out.println("Function :createImapConnection, getting Exception while creating connection "
					+ ex.getMessage());
		}
		return ImapSource;
	}

	public CkMessageSet getMessageSet(CkImap imap, String criteria, String FolderName) {
		CkMessageSet messageSet = null;
		imap.SelectMailbox(FolderName);
		if (imap.get_LastMethodSuccess() != true) {
			System.out.println("Fail to select mailbox" + m_CurrentFolderName);
		}
		messageSet = imap.Search(criteria, true);
		return messageSet;
	}

	public String getCriteria(Date from, Date to) {
		String Criteria = "";
		if (from != null && to != null) {
			SimpleDateFormat imapDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

			String strSince = "SENTSINCE " + imapDate.format(from);

			String strBefore = " SENTBEFORE " + imapDate.format(to);

			String betweenDates = strSince + strBefore;// "SENTSINCE 01-Feb-2012 SENTBEFORE 01-Mar-2012";

			Criteria = betweenDates;

		} else {
			// Search criteria for all messages
			Criteria = "All";
		}

		return Criteria;
	}

	public MailMessage EmailToMessage(CkEmail chilkatEmail) {
		MailMessage Message = null;
		try {
			String strMimeContent = chilkatEmail.getMime();

			// Load text message as aspose MailMessage

			System.out.println(chilkatEmail.subject());
			System.out.println(chilkatEmail.fromAddress());
			System.out.println(chilkatEmail.sender());

			Message = MailMessage.load(new ByteArrayInputStream(strMimeContent.getBytes()));
			System.out.println(Message.getSubject());
			System.out.println(Message.getBcc());
			System.out.println(Message.getFrom());
		} catch (Exception ex) {
			Global.objImapWriteLog.writeLog("Line:82, Function:EmailToMessage " + ex.getMessage());
			System.out.println("Line:82, Function:EmailToMessage " + ex.getMessage());

		}
		return Message;
	}

	String dataDir = "";
	static String strFilePath = "";
	private JButton incrementButton;
	private int count;


	public synchronized void actionPerformed(ActionEvent e) {
		if (e.getSource() == incrementButton) {
			count++;
		}

	}

	public void ImapReading(ImapSourceCredentialGrant SelectedSourceUser,List<String> list, Date dtFrom, Date dtTo,
			 boolean bBinFolder, boolean bEmptyFolder,String strSeperateFolder) {
		int iFirstRow = iRow;
		try {
				String strSourceUserName = SelectedSourceUser.m_strSourceUserName;

				objImapSourceCredentialGrant = SelectedSourceUser;
				CkImap imapsource = createImapConnection(SelectedSourceUser);

				String strFolderName = "";
				String TempstrFolderName = "";
				for (int j = 0; j < list.size(); j++) {

					strFolderName = list.get(j);
					TempstrFolderName = list.get(j);
					int iPer = 0;
					int iRetry = 0;
					String strPer = Integer.toString(iPer);
					boolean bFlag = false;
					int iEmailIterator = 0;
					// Get the selected table
					DefaultTableModel model = (DefaultTableModel) SummaryDlg.jTableProcess.getModel();
					if (Global.bStopMig) {
						break;
					}
					if (strFolderName.equals("[Gmail]")) {
						if (Global.bStopMig) {
							model.setValueAt("<html><font color='red'>Aborted</font></html>", iRow, 2);
							iRow++;
							SummaryDlg.jTableProcess.repaint();
						}
						else {

							model.setValueAt("<html><font color='green'>Completed</font></html>", iRow, 2);
							iRow++;
							SummaryDlg.jTableProcess.repaint();

						}
					} else if (bBinFolder && (strFolderName.equals("[Gmail]/Bin" ) || strFolderName.equals("[Gmail]/Trash" ) || strFolderName.equals("INBOX.Trash"))) {
						if(Global.bStopMig){
							model.setValueAt("<html><font color='red'>Aborted</font></html>", iRow, 2);
							iRow++;
							SummaryDlg.jTableProcess.repaint();
						}
						else {
							model.setValueAt("<html><font color='green'>Completed</font></html>", iRow, 2);
							iRow++;
							SummaryDlg.jTableProcess.repaint();
						}
						/**
						 * Bin/Trash folders are skipped when bBinFolder is set.
						 */
					}
					else {

						imapsource.SelectMailbox(strFolderName);
						m_CurrentFolderName=strFolderName;

						if (imapsource.get_LastMethodSuccess() != true) {

							String strError = "SelectMailbox, Line:133" + imapsource.lastErrorText();
							Global.objImapWriteLog.writeLog(strError);
							System.out.println(strError);
							if(Global.bStopMig){
								model.setValueAt("<html><font color='red'>Aborted</font></html>", iRow, 2);
								iRow++;
								SummaryDlg.jTableProcess.repaint();
							}
							else {

								model.setValueAt("<html><font color='red'>Failed</font></html>", iRow, 2);
								iRow++;
								SummaryDlg.jTableProcess.repaint();
							}

						} else {
							String strCriteria = getCriteria(dtFrom, dtTo);
							CkEmail mail = null;

							CkMessageSet messageSet = getMessageSet(imapsource, strCriteria, strFolderName);

							int numUids = 0;
							if (messageSet.get_HasUids() == true) {
								numUids = messageSet.get_Count();

							}
							if (bEmptyFolder && numUids == 0) {

								/**
								 * Skipping the empty folder to migrate; its row is marked as done
								 */
								model.setValueAt("<html><font color='green'>Completed</font></html>", iRow, 2);
								iRow++;
								SummaryDlg.jTableProcess.repaint();
							} else {
								// Calling methode to create pst.---------------
								try {

									if(Global.SaveOption.PST == Global.GetSaveType() ) {
										if (!Global.bOneTimePstCreation) {
											strCreatedPSTFilePath=createPst(strFolderName, strSourceUserName, strSeperateFolder);
										}
										createPstFolder(strFolderName, strSourceUserName);

									}
									// This is other saving format(Except PST)
									else{
										try {
											String strSub="";
											strSub = strFolderName.replace(':', '_').trim();
											strSub = strSub.replace('*', '_').trim();
											strSub = strSub.replace('?', '_').trim();
											strSub = strSub.replace('<', '_').trim();
											strSub = strSub.replace('>', '_').trim();
											strSub = strSub.replace('|', '_').trim();
											strSub = strSub.replace("/", Global.m_gstrSeprater).trim();
											strSub = strSub.replaceAll(" ", "");
											strFolderName = strSub.trim();
										} catch (Exception ex) {
											System.out.println(ex.getMessage());
										}

										try {
											if (!strSeperateFolder.isEmpty()) {
												dataDir = Global.m_gstrSaveDirPath +Global.m_gstrSeprater+strSourceUserName +Global.m_gstrSeprater+strSeperateFolder +Global.m_gstrSeprater;
											}
											else {
												dataDir = Global.m_gstrSaveDirPath +Global.m_gstrSeprater+strSourceUserName +Global.m_gstrSeprater;
											}
											dataDir = dataDir.replace("//", Global.m_gstrSeprater);
											dataDir = dataDir.replaceAll("//", Global.m_gstrSeprater);
											strFilePath = FolderCreation(dataDir,strFolderName);
										} catch (Exception ex) {

											System.out.println(ex.getMessage());
										}

									}
								} catch (FileNotFoundException ex) {

									System.out.println("Function name: createPst , getting error while creating pst"
											+ ex.getMessage() +"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
								}
								Global.LicType strType = Global.GeLicType();
								String strval = strType.toString();
								if (strval.equals("TRIAL")) {
									if (numUids > 9) {
										numUids = 10;
									}
								}
								m_iFailedMail=0;
								while (iEmailIterator < numUids) {

									try {

										iPer = ((iEmailIterator * 100) / numUids);
										strPer = Integer.toString(iPer);
										strPer = strPer + "%";
										model.setValueAt(strPer, iRow, 2);
										if (Global.bStopMig) {
											break;
										}
										long uid = 0;
										try {
											if (messageSet.get_HasUids() == true) {
												uid = messageSet.GetId(iEmailIterator);
											}
										} catch (Exception ex) {
											System.out.println(ex.getMessage());
										}

										boolean fetchUids = true;
										boolean fetchSeq = false;
										boolean bCheckConn = imapsource.CheckConnection();

										Boolean bIsConnect = imapsource.IsConnected();
										Boolean bIsLogin = imapsource.IsLoggedIn();

										if (bCheckConn && bIsConnect && bIsLogin) {
											mail = imapsource.FetchSingle(uid, fetchUids);
											if (imapsource.get_LastMethodSuccess() != true) {
												try {


													imapsource.put_VerboseLogging(true);
													System.out.println("Reading Mail:" + imapsource.lastErrorText());

													Global.objImapWriteLog
															.writeLog("-------------------------------------------------------------------------------------------------------");
													Global.objImapWriteLog
															.writeLog("Source Mail Fetch UID NO.: " + uid);
													Global.objImapWriteLog.writeLog("Source Folder Name:" + strFolderName);
													Global.objImapWriteLog.writeLog(imapsource.lastErrorText());

													Global.objImapWriteLog
															.writeLog("-------------------------------------------------------------------------------------------------------");
													imapsource.put_VerboseLogging(false);


													Boolean bSIsConnect = imapsource.IsConnected();
													Boolean bSIsLogin = imapsource.IsLoggedIn();

													if (bSIsConnect && bSIsLogin) {
														if (iRetry < 2) {
															iRetry++;
															System.out.println("Try Again to Fetch mail....");
															continue;
														} else {

															bFlag = true;
															m_CurrentIndex = iEmailIterator + 1;

															iEmailIterator++;
															iRetry = 0;
															Global.objImapWriteLog
															.writeLog("-------------------------------------------------------------------------------------------------------");
															Global.objImapWriteLog
															.writeLog("Try Again to Fetch mail 3 time but failed , so skipped this.");
															Global.objImapWriteLog
															.writeLog("-------------------------------------------------------------------------------------------------------");
															System.out
															.println("Try Again to Fetch mail failed , so skipped this.");

															continue;
														}


													} else {

														System.out.println("Source Not Connected");

														// Reconnect and reselect the folder
														m_CurrentIndex =iEmailIterator ;
														m_CurrentFolderName=strFolderName;
														imapsource.Disconnect();
														imapsource = createImapConnection(SelectedSourceUser);
														imapsource.SelectMailbox(TempstrFolderName);
														if (imapsource.get_LastMethodSuccess() != true) {
															System.out.println(
																	"Fail to select mailbox" + TempstrFolderName);
														}
														strCriteria = getCriteria(dtFrom, dtTo);
														messageSet = getMessageSet(imapsource, strCriteria,
																TempstrFolderName);
														System.out.println(messageSet);

														continue;
													}

												} catch (Exception ex) {

														System.out.println(
																" Properity Name :imapsource.get_LastMethodSuccess(), Excetion occur in while Re-connectiong"
																	+ex.getMessage());

													continue;
												}

											}
											if (Global.SaveOption.PST == Global.GetSaveType()) {
												writepst(strFolderName, mail, strSourceUserName, strSeperateFolder);

											} else if (Global.SaveOption.DOCX == Global.GetSaveType()) {

												SaveToDocx(mail, strFolderName, strFolderName);

											} else if (Global.SaveOption.DOC == Global.GetSaveType()) {

												SaveToDOC(mail, strFolderName, strFolderName);
											} else if (Global.SaveOption.EML == Global.GetSaveType()) {
												SaveToEML(mail, strFolderName, strSeperateFolder);
											} else if (Global.SaveOption.HTML == Global.GetSaveType()) {
												SaveToHTML(mail, strFolderName, strSeperateFolder);
											} else if (Global.SaveOption.MHT == Global.GetSaveType()) {
												SaveToMHT(mail, strFolderName, strSeperateFolder);
											} else if (Global.SaveOption.MSG == Global.GetSaveType()) {
												SaveToMSG(mail, strFolderName, strSeperateFolder);
											} else if (Global.SaveOption.PDF == Global.GetSaveType()) {
												SaveToPDF(mail, strFolderName, strSeperateFolder);
											}
											iEmailIterator++;
											iRetry = 0;
										}
										else {


											try {

												Global.objImapWriteLog
														.writeLog("-------------------------------------------------------------------------------------------------------");
												Global.objImapWriteLog.writeLog("-----Source Not Connected--------");
												System.out.println("-----Source Not Connected--------");
												Global.objImapWriteLog
														.writeLog("-------------------------------------------------------------------------------------------------------");

												bFlag = true;
												m_CurrentIndex = iEmailIterator  ;
												if (iRetry >= 2) {
													// Reconnecting failed twice for this message: it is skipped as failed
													iRetry = 0;
													m_iFailedMail++;
													iEmailIterator++;
													continue;
												}
												iRetry++;
												imapsource.Disconnect();
												imapsource = createImapConnection(SelectedSourceUser);
												imapsource.SelectMailbox(TempstrFolderName);
												if (imapsource.get_LastMethodSuccess() != true) {
													System.out.println(
															"Fail to select mailbox by multiple try" + TempstrFolderName);
												}
												strCriteria = getCriteria(dtFrom, dtTo);
												messageSet = getMessageSet(imapsource, strCriteria, TempstrFolderName);

												continue;

											} catch (Exception ex) {

												System.out.println(ex);
												continue;
											}
										}
									} catch (Exception ex) {

										m_strFailedMail = ex.getMessage();
										m_iFailedMail++;
										iEmailIterator++;
										iRetry = 0;

										System.out.println(
												"Function name: Imapreading " + ex.getMessage() + "Localize : " + ex.getLocalizedMessage() + "Stack Trace : " + ex.getStackTrace());
										Global.objImapWriteLog.writeLog(
												"Function name: Imapreading " + ex.getMessage() + "Localize : " + ex.getLocalizedMessage() + "Stack Trace : " + ex.getStackTrace());

									}

								}

								Global.objImapWriteLog.writeLog("Migration Complete.");
								if(Global.bStopMig){
									model.setValueAt("<html><font color='red'>Aborted</font></html>", iRow, 2);
									iRow++;
								}
								else {


									model.setValueAt("<html><font color='green'>Completed</font></html>", iRow, 2);
									SummaryDlg.jTableProcess.setColumnSelectionAllowed(false);
									SummaryDlg.jTableProcess.setCellSelectionEnabled(true);
									SummaryDlg.jTableProcess.setRowSelectionAllowed(true);
									SummaryDlg.jTableProcess
											.scrollRectToVisible(SummaryDlg.jTableProcess.getCellRect(iRow + 1, 0, true));
									SummaryDlg.jTableProcess.repaint();
									if (m_iFailedMail > 0) {
										model.setValueAt("Failed Mails: " + String.valueOf(m_iFailedMail), iRow,
												4);
									}
									iRow++;
								}

							}
						}
					}
				}
			imapsource.Disconnect();
			if (pst != null) {
				pst.dispose();
			}
			return;
		} catch (Exception ex) {
			System.out.println(
					ex.getMessage() +"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
			Global.objImapWriteLog.writeLog("Function name: Imapreading " + ex.getMessage());
			// The account's run ends here: each of its folders not yet done is marked failed, with the error
			DefaultTableModel model = (DefaultTableModel) SummaryDlg.jTableProcess.getModel();
			for (; iRow < iFirstRow + list.size(); iRow++) {
				model.setValueAt("<html><font color='red'>Failed</font></html>", iRow, 2);
				model.setValueAt(ex.getMessage(), iRow, 4);
			}
		}
	}

	public static String FolderCreation(String strParentPath, String strFolderName) {

		String strFilePath = "";

		try {
			String strFolderPath = strFolderName.replace(".", Global.m_gstrSeprater);
			strFilePath = strParentPath + Global.m_gstrSeprater + strFolderPath;
			File files = new File(strFilePath);
			Paths.get(strFilePath);

			if (!files.isDirectory()) {
				boolean IsDirCreated = files.mkdirs();
				if (IsDirCreated) {

					System.out.println("Directory is created :" + strFilePath);
					Global.objImapWriteLog.writeLog("Directory is created :" + strFilePath);
				} else {
					System.out.println("Could not created Directory  :" + strFilePath);
					Global.objImapWriteLog.writeLog("Could not created Directory  :" + strFilePath);

				}
			}
		} catch (Exception ex) {
			Global.objImapWriteLog.writeLog(ex.getMessage());
			System.out.println(ex.getMessage());
		}
		return strFilePath;
	}

	public static String strLic = "<?xml version=\"1.0\"?>\n"
			+ "<License>\n"
			+ "  <Data>\n"
			+ "    <LicensedTo>Sample Licensee Corp</LicensedTo>\n"
			+ "    <EmailTo>licensee@company.example</EmailTo>\n"
			+ "    <LicenseType>Developer OEM</LicenseType>\n"
			+ "    <LicenseNote>One Developer And Unlimited Deployment Locations</LicenseNote>\n"
			+ "    <OrderID>ORDER_ID_PLACEHOLDER</OrderID>\n"
			+ "    <UserID>USER_ID_PLACEHOLDER</UserID>\n"
			+ "    <OEM>This is a redistributable license</OEM>\n"
			+ "    <Products>\n"
			+ "      <Product>Aspose.Total for Java</Product>\n"
			+ "    </Products>\n"
			+ "    <EditionType>Professional</EditionType>\n"
			+ "    <SerialNumber>SERIAL_NUMBER_PLACEHOLDER</SerialNumber>\n"
			+ "    <SubscriptionExpiry>20211221</SubscriptionExpiry>\n"
			+ "    <LicenseVersion>3.0</LicenseVersion>\n"
			+ "    <LicenseInstructions>https://purchase.aspose.com/policies/use-license</LicenseInstructions>\n"
			+ "  </Data>\n"
			+ "  <Signature>SIGNATURE_PLACEHOLDER</Signature>\n"
			+ "</License>";

	public void createPstFolder(String strfolderName, String strSourceUserName) throws FileNotFoundException {
		try {
			String strFoldercreation = "";
			String strQuotaRoot = "";
			if (!m_bQuotaUnsupported) {
				strQuotaRoot = m_quotaRoot;
			}
			if (strQuotaRoot.equals("Mailbox")) {
				strFoldercreation = strfolderName.replace(".", "\\\\");
			} else {
				strFoldercreation = strfolderName.replace("/", "\\\\");
			}
			pst.getStore().changeDisplayName(strSourceUserName);
			pst.getRootFolder().addSubFolder(strFoldercreation, true);
		} catch (Exception ex) {
			System.out.println("Function name: createPstFolder , getting error while creating pst folder" + ex.getMessage()
					+"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
		}
	}

	FolderInfo rootFolder = null;

	public String createPst(String strfolderName, String strSourceUserName, String strSeperateFolder) throws FileNotFoundException {

		boolean bIsExist = false;
		Global.bOneTimePstCreation = true;
		String strPstFilePath="";
		try {

			String strFoldercreation = "";
			String strQuotaRoot = "";
			if (!m_bQuotaUnsupported) {
				strQuotaRoot = m_quotaRoot;
			}
			if (strQuotaRoot.equals("Mailbox")) {
				strFoldercreation = strfolderName.replace(".", "\\\\");
			} else {
				strFoldercreation = strfolderName.replace("/", "\\\\");
			}

			String strFolderPath = "";
			if (!strSeperateFolder.isEmpty()) {
				try {
					File file3 = new File(Global.m_gstrSaveDirPath);
					if (!file3.exists())
						file3.mkdir();
				}
				catch(Exception ex)
				{
					System.out.println(ex.getMessage());
				}

				strFolderPath = Global.m_gstrSaveDirPath + Global.m_gstrSeprater + strSeperateFolder;
			}
			else
			{
				strFolderPath = Global.m_gstrSaveDirPath;
			}
			try {
				File file2 = new File(strFolderPath);
				if (!file2.exists())
					file2.mkdir();
			}
			catch(Exception ex)
			{
				System.out.println(ex.getMessage());
			}
			String strFilePath = strFolderPath + Global.m_gstrSeprater + strSourceUserName + ".pst";
			boolean bFlag = true;
			int i = 1;
			while (bFlag) {

				File file = new File(strFilePath);
				if (file.exists()) {
					try {
						strFilePath = strSourceUserName + "(" + i++ + ")" + ".pst";
						strFilePath = strFolderPath + Global.m_gstrSeprater + strFilePath;
						strPstFilePath=strFilePath;
						CIMigration.strFilePath = strFilePath;
					} catch (Exception ex) {
						System.out.println(ex.getMessage());
					}
				} else {
					pst = PersonalStorage.create(strFilePath, 0);
					strPstFilePath=strFilePath;
					System.out.println("Done");
					bFlag = false;
				}

			}
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		return strPstFilePath;
	}

	public void writepst(String strfolderName, CkEmail email, String strSourceUserName, String strSeperateFolder) {
		try {
			FolderInfoCollection folderColl = null;
			boolean bFlag = false;
			try {
				folderColl = pst.getRootFolder().getSubFolders();

			} catch (Exception ex) {
				System.out.println(ex.getMessage());
				pst.load(strFilePath);
				bFlag = true;

			} finally {

				if (bFlag != false) {
					folderColl = pst.getRootFolder().getSubFolders();

				}
				bFlag = false;

			}
			FolderInfo Folder = null;
			folderColl.size();
			Folder = pst.getRootFolder();
			String[] strTemp = null;
			String strQuotaRoot = "";
			if (!m_bQuotaUnsupported) {
				strQuotaRoot = m_quotaRoot;
			}
			if (strQuotaRoot.equals("Mailbox")) {
				strTemp = strfolderName.split(Pattern.quote("."));
			} else {
				strTemp = strfolderName.split("/");
			}

			for (int i = 0; i < strTemp.length; i++) {

				Folder = Folder.getSubFolder(strTemp[i]);
			}

			Long lPstSize = null;
			Long lDefaultSize = null;
			int iUserInput = 1;

			try
			{
				File file = new File(strCreatedPSTFilePath);
				lPstSize = file.length();
				FileInputStream fileinputstream = null;
				fileinputstream = new FileInputStream(strCreatedPSTFilePath);
				Long lPstSize2 = fileinputstream.getChannel().size();
				fileinputstream.close();
				System.out.println(lPstSize);
				System.out.println(lPstSize2);
			}
			catch(Exception ex)
			{
				System.out.println(ex.getMessage());
			}

			if (Folder == null) {

				System.out.println("Folder is null while fetching in pst:" + strfolderName);

			} else {

				lDefaultSize = Long.valueOf(1024 * 1024 * 1024);
				iUserInput = Global.IPSTSizeSplitter;
				if (Global.bIsPSTSplit && lPstSize >= (lDefaultSize * iUserInput)) {
					System.out.println(lPstSize);
					System.out.println(lDefaultSize);
					pst.dispose();
					strCreatedPSTFilePath=createPst(strfolderName, strSourceUserName, strSeperateFolder);
					createPstFolder(strfolderName, strSourceUserName);
					Folder = pst.getRootFolder();
					for (int i = 0; i < strTemp.length; i++) {
						Folder = Folder.getSubFolder(strTemp[i]);
					}
				}
				// convert into Aspose Mail Message
				MailMessage asposeMessage = EmailToMessage(email);
				MapiMessage mapi = MapiMessage.fromMailMessage(asposeMessage);
				// write into correspondence folder
				Folder.MessageAdded.add(new MessageAddedEventHandler() {
					public void invoke(Object sender, MessageAddedEventArgs e) {
						System.out.println("Added the message" + e.getEntryId());


					}
				});
				Folder.addMessage(mapi);

			}


		} catch (Exception ex) {
			m_iFailedMail++;
			Global.objImapWriteLog.writeLog("Function:Writepst, Line:311 , getting error while write pst"
					+ ex.getMessage() +"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
			System.out.println("Function:Writepst, Line:311 , getting error while write pst" + ex.getMessage() +"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
		}
	}

	public static void SaveToDocx(CkEmail email, String folder, String strSeperateFolder) {
		try {
			String strSub, Mime = "", strFileName = "";
			strSub = email.subject();
			Mime = email.getMime();
			strSub = strSub.replace("\\","_");
			strSub = strSub.replace("//","_");
			strSub = strSub.replace("/","_");
			strSub = strSub.replace(":","_");
			strSub = strSub.replace("*","_");
			strSub = strSub.replace("?","_");
			strSub = strSub.replace("\"","_");
			strSub = strSub.replace("<","_");
			strSub = strSub.replace(">","_");
			strSub = strSub.replace("|","_");
			strSub = strSub.replace("\u0001\u0001","_");
			strFileName = getFileName(strSub, strFilePath, "DOCX");

			MailMessage message = MailMessage.load(new ByteArrayInputStream(Mime.getBytes()));
			ByteArrayOutputStream mhtStream = new ByteArrayOutputStream();
			MhtSaveOptions saveOptions = SaveOptions.getDefaultMhtml();
			saveOptions.setSaveAttachments(true);
			saveOptions.setPreserveOriginalDate(true);
			int iSaveOptions = 7031;
			saveOptions.setMhtFormatOptions(iSaveOptions);
			message.save(mhtStream, saveOptions);
			LoadOptions lo = new LoadOptions();
			lo.setLoadFormat(51);

			Document doc = null;
			doc = new Document(new ByteArrayInputStream(mhtStream.toByteArray()), lo);
			doc.save(strFileName);
		} catch (Exception ex) {
			System.out.println("Function name: SaveToDocx , getting error while Save To DOCX" + ex.getMessage()
					+"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
			Global.objImapWriteLog.writeLog("Function name: SaveToDocx , getting error while Save To DOCX" + ex.getMessage()
					+"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
		}
	}

	public static void SaveToDOC(CkEmail email, String folder, String strSeperateFolder) {
		try {
			String strSub, Mime = "", strFileName = "";
			strSub = email.subject();
			Mime = email.getMime();
			strSub = strSub.replace("\\","_");
			strSub = strSub.replace("//","_");
			strSub = strSub.replace("/","_");
			strSub = strSub.replace(":","_");
			strSub = strSub.replace("*","_");
			strSub = strSub.replace("?","_");
			strSub = strSub.replace("\"","_");
			strSub = strSub.replace("<","_");
			strSub = strSub.replace(">","_");
			strSub = strSub.replace("|","_");
			strSub = strSub.replace("\u0001\u0001","_");
			strFileName = getFileName(strSub, strFilePath, "DOC");

			MailMessage message = MailMessage.load(new ByteArrayInputStream(Mime.getBytes()));
			ByteArrayOutputStream mhtStream = new ByteArrayOutputStream();
			MhtSaveOptions saveOptions = SaveOptions.getDefaultMhtml();
			saveOptions.setSaveAttachments(true);
			saveOptions.setPreserveOriginalDate(true);
			int iSaveOptions = 7031;
			saveOptions.setMhtFormatOptions(iSaveOptions);
			message.save(mhtStream, saveOptions);
			LoadOptions lo = new LoadOptions();
			lo.setLoadFormat(51);

			Document doc = null;
			doc = new Document(new ByteArrayInputStream(mhtStream.toByteArray()), lo);
			doc.save(strFileName);
		} catch (Exception ex) {
			System.out.println("Function name: SaveToDOC , getting error while Save To DOC" + ex.getMessage()
					+"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
			Global.objImapWriteLog.writeLog("Function name: SaveToDOC , getting error while Save To DOC" + ex.getMessage()
			+"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
		}
	}

	public static void SaveToMHT(CkEmail email, String folder, String strSeperateFolder) {
		try {

			String strSub, Mime = "", strFileName = "";
			strSub = email.subject();
			Mime = email.getMime();
			strSub = strSub.replace("\\","_");
			strSub = strSub.replace("//","_");
			strSub = strSub.replace("/","_");
			strSub = strSub.replace(":","_");
			strSub = strSub.replace("*","_");
			strSub = strSub.replace("?","_");
			strSub = strSub.replace("\"","_");
			strSub = strSub.replace("<","_");
			strSub = strSub.replace(">","_");
			strSub = strSub.replace("|","_");
			strSub = strSub.replace("\u0001\u0001","_");
			strFileName = getFileName(strSub, strFilePath, "MHT");

			MailMessage message = null ;
			try {
				message = MailMessage.load(new ByteArrayInputStream(Mime.getBytes()));
				System.out.println(Mime.getBytes());
			}
			catch (Exception ex)
			{
				System.out.println( ex.getLocalizedMessage()+ex.getMessage()+ Arrays.toString(ex.getStackTrace()));
			}
			ByteArrayOutputStream mhtStream = new ByteArrayOutputStream();
			MhtSaveOptions saveOptions = SaveOptions.getDefaultMhtml();
			saveOptions.setSaveAttachments(true);
			saveOptions.setPreserveOriginalDate(true);
			int iSaveOptions = 7031;
			saveOptions.setMhtFormatOptions(iSaveOptions);
			message.save(mhtStream, saveOptions);
			LoadOptions lo = new LoadOptions();

			try {
				lo.setLoadFormat(51);
			}
			catch(Exception ex)
			{
				System.out.println(ex.getMessage());
			}
			Document doc = null;
			try {
				doc = new Document(new ByteArrayInputStream(mhtStream.toByteArray()), lo);
			}
			catch (Exception ex)
			{
				System.out.println(ex.getMessage());
			}
			try {
				doc.save(strFileName);
			}
			catch(Exception ex)
			{
				System.out.println(ex.getMessage());
			}
		} catch (Exception ex) {
			System.out.println("Function name: SaveToMHT , getting error while Save To MHT" + ex.getMessage()
					+"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
			Global.objImapWriteLog.writeLog("Function name: SaveToMHT , getting error while Save To MHT" + ex.getMessage()
			+"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
		}
	}

	public static void SaveToPDF(CkEmail email, String folder,String strSeperateFolder) throws FileNotFoundException, Exception {

		try {
			String strSub, Mime = "", strFileName = "";
			strSub = email.subject();
			Mime = email.getMime();
			strSub = strSub.replace("\\","_");
			strSub = strSub.replace("//","_");
			strSub = strSub.replace("/","_");
			strSub = strSub.replace(":","_");
			strSub = strSub.replace("*","_");
			strSub = strSub.replace("?","_");
			strSub = strSub.replace("\"","_");
			strSub = strSub.replace("<","_");
			strSub = strSub.replace(">","_");
			strSub = strSub.replace("|","_");
			strSub = strSub.replace("\u0001\u0001","_");
			System.out.println(strSub);
			strFileName = getFileName(strSub, strFilePath, "PDF");
			String strmhtFileName = strFileName + ".mht";


			// Mhtml Create Using aspose
			MailMessage eml = null ;
			try {
				eml = MailMessage.load(new ByteArrayInputStream(email.getMime().getBytes()));
			}
			catch (Exception ex)
			{
				System.out.println(ex.getMessage()+ex.getStackTrace());
			}
			ByteArrayOutputStream mhtStream = new ByteArrayOutputStream();
			MhtSaveOptions saveOptions = SaveOptions.getDefaultMhtml();
			saveOptions.setSaveAttachments(true);
			saveOptions.setPreserveOriginalDate(true);
			int iSaveOptions = 7031;
			saveOptions.setMhtFormatOptions(iSaveOptions);
			eml.save(mhtStream, saveOptions);
			LoadOptions lo = new LoadOptions();

			lo.setLoadFormat(51);

			Document doc = null;
			try {
				try {
					Thread.sleep(500);
				}
				catch(Exception ex)
				{
					System.out.println(ex.getCause());
				}
				doc = new Document(new ByteArrayInputStream(mhtStream.toByteArray()), lo);
			}
			catch (Exception ex)
			{
				System.out.println(ex.getMessage());
			}

			try {
				doc.save(strFileName, 40);
			}
			catch(Exception ex)
			{
				System.out.println(ex.getMessage()+ ex.getStackTrace());
			}

		}
		catch (FileNotFoundException ex) {
			System.out.println("Function name: SaveToPDF , getting error while Save To PDF" + ex.getMessage()
					+"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
			Global.objImapWriteLog.writeLog("Function name: SaveToPDF , getting error while Save To PDF" + ex.getMessage()
			+"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
		}
	}

	public static void SaveToHTML(CkEmail email, String folder, String strSeperateFolder) {

		try {
			String strSub, Mime = "", strFileName = "";
			strSub = email.subject();
			Mime = email.getMime();
			strSub = strSub.replace("\\","_");
			strSub = strSub.replace("//","_");
			strSub = strSub.replace("/","_");
			strSub = strSub.replace(":","_");
			strSub = strSub.replace("*","_");
			strSub = strSub.replace("?","_");
			strSub = strSub.replace("\"","_");
			strSub = strSub.replace("<","_");
			strSub = strSub.replace(">","_");
			strSub = strSub.replace("|","_");
			strSub = strSub.replace("\u0001\u0001","_");
			strFileName = getFileName(strSub, strFilePath, "HTML");

			MailMessage message = null;
			try {
				message = MailMessage
						.load(new ByteArrayInputStream(Mime.getBytes()));
			}
			catch(Exception ex)
			{
				System.out.println(ex.getLocalizedMessage()+ex.getMessage());
			}
			HtmlSaveOptions options = SaveOptions.getDefaultHtml();
			options.setHtmlFormatOptions(3);
			try {
				message.save(strFileName, options);
			}
			catch (Exception ex) {
				System.out.println(ex.getMessage()+ex.getStackTrace());
			}

		} catch (IOException ex) {
			System.out.println("Function name: SaveToHTML , getting error while Save To HTML" + ex.getMessage()
					+"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
			Global.objImapWriteLog.writeLog("Function name: SaveToHTML , getting error while Save To HTML" + ex.getMessage()
			+"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
		}
	}

	public static void SaveToMSG(CkEmail email, String folder,String strSeperateFolder) {
		try {

			String strSub, Mime = "", strFileName = "";
			strSub = email.subject();
			Mime = email.getMime();


			strSub = strSub.replace("\\","_");
			strSub = strSub.replace("//","_");
			strSub = strSub.replace("/","_");
			strSub = strSub.replace(":","_");
			strSub = strSub.replace("*","_");
			strSub = strSub.replace("?","_");
			strSub = strSub.replace("\"","_");
			strSub = strSub.replace("<","_");
			strSub = strSub.replace(">","_");
			strSub = strSub.replace("|","_");
			strSub = strSub.replace("\u0001\u0001","_");
			strFileName = getFileName(strSub, strFilePath, "MSG");

			MailMessage message = null;
			try {
				message = MailMessage.load(new ByteArrayInputStream(Mime.getBytes()));
			}
			catch (Exception ex)
			{
				System.out.println(ex.getMessage());
			}
			// Save the message in msg format.
			MsgSaveOptions saveOptions = SaveOptions.getDefaultMsg();
			saveOptions.setPreserveOriginalDates(true);
			try {
				message.save(strFileName, saveOptions);
			}
			catch(Exception ex)
			{
				System.out.println(ex.getMessage());
			}

		} catch (IOException ex) {
			System.out.println("Function name: SaveToMSG , getting error while Save To MSG" + ex.getMessage()
					+"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
			Global.objImapWriteLog.writeLog("Function name: SaveToMSG , getting error while Save To MSG" + ex.getMessage()
			+"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
		}
	}

	public static void SaveToEML(CkEmail email, String folder, String strSeperateFolder) {
		try {

			String strSub, Mime = "", strFileName = "";
			strSub = email.subject();
			Mime = email.getMime();
			strSub = strSub.replace("\\","_");
			strSub = strSub.replace("//","_");
			strSub = strSub.replace("/","_");
			strSub = strSub.replace(":","_");
			strSub = strSub.replace("*","_");
			strSub = strSub.replace("?","_");
			strSub = strSub.replace("\"","_");
			strSub = strSub.replace("<","_");
			strSub = strSub.replace(">","_");
			strSub = strSub.replace("|","_");
			strSub = strSub.replace("\u0001\u0001","_");
			strFileName = getFileName(strSub, strFilePath, "EML");

			MailMessage message = MailMessage.load(new ByteArrayInputStream(Mime.getBytes()));
			EmlSaveOptions saveOptions = SaveOptions.getDefaultEml();
			message.save(strFileName, saveOptions);

		} catch (IOException ex) {
			System.out.println("Function name: SaveToEML , getting error while Save To EMl" + ex.getMessage()
					+"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
			Global.objImapWriteLog.writeLog("Function name: SaveToEML , getting error while Save To EMl" + ex.getMessage()
			+"Localized Message: "+ex.getLocalizedMessage()+"Stacktrace: "+ex.getStackTrace());
		}
	}

	private static String getFileName(String strFile, String strFilePath, String Type) throws IOException {
		String strFileName = "";
		// 1) getting File name
		strFileName = "";
		String FileType = "";
		FileType = ".Pdf";
		if (Type == "PDF") {
			FileType = ".pdf";
		}
		if (Type == "HTML") {
			FileType = ".html";
		}
		if (Type == "EML") {
			FileType = ".eml";
		}
		if (Type == "MHT") {

			FileType = ".mht";
		}
		if (Type == "MSG") {

			FileType = ".msg";
		}
		if (Type == "DOC") {

			FileType = ".doc";
		}
		if (Type == "DOCX") {

			FileType = ".docx";
		}
		strFileName = strFile + FileType;
		strFileName = strFilePath + Global.m_gstrSeprater + strFileName;
		if (strFileName.length() > 256) {
			strFileName = strFileName.substring(0, 256 - 4);
			if (!strFileName.contains(FileType)) {
				strFileName = strFileName + FileType;
			}
		}

		Boolean bFlag = true;
		Integer i = 1;
		while (bFlag) {

			File fp = new File(strFileName);
			if (fp.exists()) {
				strFileName = strFile + "(" + i++ + ")" + FileType;
				strFileName = strFilePath + Global.m_gstrSeprater + strFileName;
			} else {
				bFlag = false;
			}
			i++;
		}
		return strFileName;
	}

}
