/*
 * Holds one license number's codes for each of three terms.
 */
package sellenia;

public class ST_LIC_INFO {
	String m_str1Yr;
	String m_str2Yr;
	String m_strUnlimited;
}
