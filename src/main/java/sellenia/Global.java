/*
 * Keeps the program's shared state in static fields and static accessors that other classes read
 * and write directly, with no instance needed. This state covers the selected app, save and
 * license types, status flags, progress dialog references, and lists of credentials and mailboxes.
 * getOSType detects the platform once and caches it in detectedOS. SetSeparator calls getOSType
 * itself, but both browse dialog methods read detectedOS directly, so getOSType must have run
 * before them or they return null. The browse methods show a Swing JFileChooser on Windows and
 * Linux and a native AWT FileDialog on macOS.
 */
package sellenia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JFileChooser;

public class Global 
{
	static SummaryDlg m_gProgBarSummDlg;
	 /**
	  * CsvFileWriter tests only for IMAPTOIMAP when choosing headers; every other value is handled
	  * alike there.
	  */
	 public static enum AppType
	 {
	   OLMTOPST, PSTTOOFFICE365, OLMTOOFFICE365, OFFICE365TOPST, PSTTOPDF, IMAPTOIMAP
	 }

	 public static enum LicType
	 {
	   TRIAL, LICENSE;
	 }

	 public static enum SaveOption
	 {
	   PDF, HTML, DOC, MSG, DOCX, EML, MHT, PST;
	 }

	 public static enum OSType
	 {
	   Windows, MacOS, Linux, Other;
	 }

	 public static enum BrowseType
	 {
	   FILES_ONLY, DIRECTORIES_ONLY;
	 }
	 public static enum AttSaveType
	 {
	  Embed, AttachmentsToPDF, AttachmentsSeparately;
	 }
	 public static BrowseType type;
	 public static AttSaveType AttSavetype;
			
	 /**
	  * Created when Global is first loaded; CsvFileWriter writes some of its error messages to it.
	  */
	 public static ImapWriteLog objImapWriteLog = new ImapWriteLog();
	 public static boolean bWriteLog =false; 
	 public static boolean bClickOk = false;
	 public static boolean bStopMig = false;
	 public static boolean bStopUserMig =false;
	 public static boolean CloseSummarStatus = false;
	 public static Boolean bIsValid = false;
	 public static Boolean bProgressStatus = false;
	 public static Boolean Lic_Expire = false;
	 public static Boolean  bbtnAclickActivation = false;
	 public static Boolean bIsDbAccountFlag = false;
	 public static Boolean bIsDBConn = false;
	 public static Boolean bIsTableExist = false;
	 public static Boolean bIsReadCsv = false;
	 /**
	  * Null until the first getOSType call. The browse dialog methods compare against it without
	  * calling getOSType, so until then they open nothing and return null.
	  */
	 protected static OSType detectedOS;
	 private static SaveOption SaveType ;
	 /**
	  * Null until SetAppType is called; GetAppType then returns null, which
	  * CsvFileWriter.CreateColumn treats like any non-IMAPTOIMAP type.
	  */
	 private static AppType App ;
	 private static LicType Lic;
	 public static String strSoftName = "Kernel Mac OLM Converter";
	public static Image icon = null;
	public static String strproductCode = "SUKOLTP";
	public static String strRegUid = "";
	public static String m_gstrFileName;
	public static String m_gstrTempFilePath;
	public static int Lic_Count = 0;
	public static String LastUsedLicCount;
	public static Boolean Bunlimited_Lic_Count= false;
	public static String m_gstrSaveDirPath;
        public static String tepFolderSelPath;
	// for IMAPToIMAP
	public static ImapProgressBarDlg m_gProgBarDlg;
	public static ImapCSVProgressBar m_gProgBarCSVDlg;
	public static imapMailboxProgressbar m_gMailboxProgBar;
	public static Thread tWaitThread;
	public static List<CMigrationDetails> CMigrationDetailsList = new ArrayList<CMigrationDetails>();
	public static ImapSourceCredentialGrant sourceCredentialGrant = new ImapSourceCredentialGrant();
	public static ImapDestiCredentialGrant destiCredentialGrant = new ImapDestiCredentialGrant();
	public static List<ImapSourceCredentialGrant> lSourceCredential = new ArrayList<ImapSourceCredentialGrant>();
	public static List<ImapDestiCredentialGrant> lDestinationCredential = new ArrayList<ImapDestiCredentialGrant>();
	public static boolean bSaveOk = false;
	public static boolean bDEBUG = false;
	public static ArrayList<String> EmailList = new ArrayList<String>();
        public static ArrayList<String> SourceUserNameList = new ArrayList<String>();
        public static ArrayList<String> DestinationUserNameList = new ArrayList<String>();
        public static Map<String, ArrayList<String>> SelectedPath = new HashMap<String, ArrayList<String>>();
        public static List<String[]> MapMailBox = new ArrayList<String[]>();
        public static Map<String, String> MapMailBoxAcc = new HashMap<String, String>();
        public static List<String> listsourceTableValue = new ArrayList<String>();
        public static List<String> listDestiTableValue = new ArrayList<String>();
	
	/**
	   * The operating system
	   */
	  private static String OS = null;



	  /**
	   * return the operating system name
	   * 
	   * @return the operating system name
	   */
	  public static String getOsName()
	  {
	    if (OS == null)
	    {
	      // Read once and cached, so later changes to the os.name property are not seen by
	      // getOsName or isWindows.
	      OS = System.getProperty("os.name");
	    }
	    return OS;
	  }

	  /**
	   * Is Windows operating System
	   * 
	   * @return true if and only if it is Windows
	   */
	  public static boolean isWindows()
	  {
	    // A case-sensitive prefix test on the raw name, separate from getOSType's lower-cased
	    // search; for a name such as Windows 11 both agree.
	    return getOsName().startsWith("Windows");
	  }

	//For selection of OS
	 public static OSType getOSType() 
	   {
	      
	      if (detectedOS == null) 
	      {
	         // This local shadows the static OS field, so the getOsName cache is left untouched.
	         // The default generic, used only when os.name is unset, matches none of the tests
	         // below and yields Other.
	         String OS = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH);
	         // Mac is tested before win because darwin contains win: for os.name Darwin the
	         // lower-cased darwin would otherwise be classed as Windows.
	         if ((OS.indexOf("mac") >= 0) || (OS.indexOf("darwin") >= 0)) 
	         {
	            detectedOS = OSType.MacOS;
	         } 
	         else if (OS.indexOf("win") >= 0)
	         {
	            detectedOS = OSType.Windows;
	         } 
	         else if (OS.indexOf("nux") >= 0)        
	         {
	            // nux matches the lower-cased linux.
	            detectedOS = OSType.Linux;
	       } 
	         else 
	       {
	            detectedOS = OSType.Other;
	       }
	    }
	      return detectedOS;
	   }

	   
	//Set Seprator string
	 public static String m_gstrSeprater ;
	    /**
	     * Calls getOSType itself, so it also fills the detectedOS cache; m_gstrSeprater stays null
	     * until this runs. Every non-Windows type, Other included, gets a forward slash.
	     */
	    public static void SetSeparator()
	    {
	            if(Global.getOSType() == Global.OSType.Windows)
	            {
	                    m_gstrSeprater = "\\";
	            }
	            else
	            {
	                    m_gstrSeprater = "/";
	            }
	    }

	    
	//Set/get Save Type(PDF,HTML,DOC,MSG,DOCX,EML,MHT,PST)
	  public static SaveOption GetSaveType()
	  {
	      return SaveType;
	  }
	  public static void SetSaveType(SaveOption saveType)
	  {
	      SaveType = saveType;
	  }



	//Set/Get Application Type
	 public static AppType GetAppType()
	  {
	      return App;
	  }
	  public static void SetAppType(AppType appType)
	  {
	      App = appType;
	  }

	  
	//Set/Get License Type(Licensed or Trial)	 
	  public static LicType GeLicType()
	  {
	      return Lic;
	  }
	  public static void SetLicType(LicType licType)
	  {
	      Lic = licType;
	  }

	//Set/get Application Name
	  public static String GeAppName()
	  {
	      return strSoftName;
	  }
	  public static void SetAppName(String appName)
	  {
	      strSoftName = appName;
	  }

	//Call specific OS dailogue
	 public static File showBrowseDirectoryDialog(Component parent)
	  {
	    File file = null;
	    // For Other, or before getOSType has run, no dialog opens and null is returned.
	    if(detectedOS == OSType.Linux)
	    {    
	      return showBrowseDialogLinux(BrowseType.DIRECTORIES_ONLY, parent);
	    }else if(detectedOS == OSType.MacOS)
	    {
	      return showBrowseDialogMac(BrowseType.DIRECTORIES_ONLY,parent);
	    }else if(detectedOS == OSType.Windows)
	    {
	    return showBrowseDialogDefault(JFileChooser.DIRECTORIES_ONLY,parent);
	    }
	    return file;
	  }
	  public static File showBrowseFileDialog(Component parent)
	  {    
	    if(detectedOS == OSType.Linux)
	    {    
	      return showBrowseDialogLinux(BrowseType.FILES_ONLY, parent);
	    }else if(detectedOS == OSType.MacOS)  
	    {
	      return showBrowseDialogMac(BrowseType.FILES_ONLY,parent);
	    }else if(detectedOS == OSType.Windows)
	    {
	      return showBrowseDialogDefault(JFileChooser.FILES_ONLY,parent);
	    }
	    return null;
	  }

	//Show system specific OS dialogue
	  private static File showBrowseDialogLinux(BrowseType type,Component parent)
	  {
	    // Linux gets the same Swing chooser as Windows; only the BrowseType is mapped to a
	    // JFileChooser selection mode.
	    return showBrowseDialogDefault(type == BrowseType.DIRECTORIES_ONLY ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY, parent);
	  }

	  private static File showBrowseDialogMac(BrowseType type,Component parent)
	  {
	    String title = "";

	          if(type == BrowseType.DIRECTORIES_ONLY)
	          {
	            // On macOS this system property makes the AWT FileDialog pick folders instead of
	            // files. It is process-wide and stays set after the call, so each branch sets it
	            // explicitly.
	            System.setProperty("apple.awt.fileDialogForDirectories", "true");
	            title = "Choose Folder";
	          }
	          else if(type == BrowseType.FILES_ONLY)
	          {
	            System.setProperty("apple.awt.fileDialogForDirectories", "false");
	            title = "Choose File";
	          }

	          // Parented to a new, hidden Frame, so the passed parent is ignored. setVisible
	          // blocks, because FileDialog is modal. Both are released once the choice is read.
	          Frame frame = new Frame();
	          java.awt.FileDialog dialog = new java.awt.FileDialog(frame, title);
	          dialog.setVisible(true);
	          dialog.dispose();
	          frame.dispose();
	          // Dialog was cancelled
	          if(dialog.getFile() == null)
	          {
	            return null;
	          }
	          // The chosen directory and file name are joined by plain concatenation.
	          String path = dialog.getDirectory() + dialog.getFile();

	    return new File(path);
	  }

	  private static File showBrowseDialogDefault(int jFileChooserFileSelectionMode,Component parent)
	  {
	          JFileChooser fc = new JFileChooser();
	          fc.setBackground(new Color(244, 248, 249));
	          fc.setFileSelectionMode(jFileChooserFileSelectionMode);
	          // The approve button reads Select Folder in both modes. A cancel or an error gives a
	          // value other than APPROVE_OPTION, and null is returned.
	          int returnVal = fc.showDialog(parent, "Select Folder");
	          if(returnVal == JFileChooser.APPROVE_OPTION) 
	          {
	          File f = fc.getSelectedFile();
	            return f;
	          }
	          return null;
	  }

	  
		public static int iAttachmentName = 0;
	  
		public static boolean bStopThread = false;
		public static boolean bCsvThread = false;
		public static boolean bSourceAddBtn = false;
		public static boolean bDestinationAddBtn = false;
		public static boolean bIsPSTSplit = false;
		public static boolean bOneTimePstCreation = false;
		public static int iCount = 0;
		public static int m_CurrentIndex = 0;
		public static String CurrentFolder = "";
		public static Integer IPSTSizeSplitter = 0;
		public static boolean bCancleBtn = false;

}
