/*
 * Parses license text into a static map from license number to three codes (one-year, two-year,
 * unlimited) and looks up a code by license number and term. ParsLic must fill the map before
 * GetCodeFor reads it. GetCodeFor returns an empty string when the number or term is not found.
 */
package sellenia;

import java.util.HashMap;
import java.util.Map;

public class ST_LICE_PARSE {
	void ParsLic(String strLicString){
		strLicString=strLicString.replace('\t', ' ');
		// Each pass halves a run of spaces, rounding up, so four passes bring any run of up to 16
		// spaces down to one.
		strLicString=strLicString.replace("  ", " ");
		strLicString=strLicString.replace("  ", " ");
		strLicString=strLicString.replace("  ", " ");
		strLicString=strLicString.replace("  ", " ");
		int nLoc =0;
		// A limit of 0 drops trailing empty lines; lines with fewer than three spaces, or no dash
		// after the first character, are skipped.
		String[]   strTokenArr =strLicString.split("\n",nLoc);
		for(String strToken:strTokenArr){
			String str1Yr="";
			String str2Yr="";
			String strUnlimitedYr ="";
			// Fields are taken from the right: for "Pro-42 A B C" the unlimited code is C, the
			// two-year code B, the one-year code A, and the key is "42", the text after the last
			// dash.
			int nLocSpace = strToken.lastIndexOf(' ');
			if(nLocSpace >0)
			{
				strUnlimitedYr=strToken.substring(nLocSpace);
				strToken=strToken.substring(0,nLocSpace);
				strToken =strToken.trim();
				nLocSpace = strToken.lastIndexOf(' ');
				if(nLocSpace >0)
				{
					str2Yr=strToken.substring(nLocSpace);
					strToken=strToken.substring(0,nLocSpace);
					strToken=strToken.trim();
					nLocSpace=strToken.lastIndexOf(' ');
					if(nLocSpace >0)
					{
						str1Yr=strToken.substring(nLocSpace);
						strToken=strToken.substring(0,nLocSpace);
						strToken=strToken.trim();
						nLocSpace=strToken.lastIndexOf('-');
						if(nLocSpace >0)
						{
							String strLicNumber =strToken.substring(nLocSpace+1);
							strLicNumber=strLicNumber.trim();
							str1Yr=str1Yr.trim();
							str2Yr=str2Yr.trim();
							strUnlimitedYr=strUnlimitedYr.trim();
							ST_LIC_INFO pST_LIC_INFO =new ST_LIC_INFO();
							pST_LIC_INFO.m_str1Yr=str1Yr;
							pST_LIC_INFO.m_str2Yr=str2Yr;
							pST_LIC_INFO.m_strUnlimited=strUnlimitedYr;
							String strlastKey ="";
							for (Map.Entry<String, ST_LIC_INFO> ver :m_ListST_LIC_INFO.entrySet()) {
								strlastKey = ver.getKey();
							}
							// A repeated license number overwrites the earlier entry, so the later
							// line wins.
							m_ListST_LIC_INFO.put(strLicNumber, pST_LIC_INFO);
						}
					}
				}
			}
		}
		
	}
	/**
	 * Static, so all instances share it; ParsLic adds entries without clearing it.
	 */
	public static Map<String, ST_LIC_INFO> m_ListST_LIC_INFO = new HashMap<String, ST_LIC_INFO>();
	String GetCodeFor(String strLicType,String strnumberOfYear)
    {
		String strlastKey ="";
		for (Map.Entry<String, ST_LIC_INFO> ver : m_ListST_LIC_INFO.entrySet()) {
			strlastKey = ver.getKey();    
		}
        // Compares stored objects by reference; if the requested type shares the entry of the key
        // last in iteration order, or the map is empty, the else branch scans the entries instead.
        if (m_ListST_LIC_INFO.get(strLicType) != m_ListST_LIC_INFO.get(strlastKey))
        {
        	ST_LIC_INFO ver= m_ListST_LIC_INFO.get(strLicType);
        	if(ver == null){
        		return "";
        	}
        	// Terms must match exactly; any other string returns an empty string.
        	if(strnumberOfYear.equals("1 Year")){
                return ver.m_str1Yr;
        	}
        	else if(strnumberOfYear.equals("2 Year"))
        	{
        		return ver.m_str2Yr;
        	}
        	else if(strnumberOfYear.equals("Unlimited"))
        	{
        		return ver.m_strUnlimited;
        	}
        }
        else
        {
        	for (Map.Entry<String, ST_LIC_INFO> ver : m_ListST_LIC_INFO.entrySet()) {
        		if(strLicType.equals(ver.getKey()))
        		{
            	if(strnumberOfYear.equals("1 Year")){
                    return ver.getValue().m_str1Yr;
            	}
            	else if(strnumberOfYear.equals("2 Year"))
            	{
            		return ver.getValue().m_str2Yr;
            	}
            	else if(strnumberOfYear.equals("Unlimited"))
            	{
            		return ver.getValue().m_strUnlimited;
            	}
            }
            
        	}
        }
        return "";
    }
	}
