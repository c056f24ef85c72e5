/*
 * Formats numbers and distances for display: digits grouped by commas, metre or kilometre labels,
 * and zero-padding for single-digit values. getDistString builds on getNumStr for both of its
 * scales.
 */
package co.kr.pelvania.common.util;

public class StringUtil {

     /**
     * 문자열이 없거나 NULL이거나 Null문자열일 경우 체크
     * @param destStr
     * @return boolean
     */
    public static boolean isBlank(String destStr) {
        boolean retVal = false;

        if (destStr == null) {
            retVal = true;
        } else if (destStr.length() == 0){
            retVal = true;
        }

        return retVal;
    }
    
	/**
	 * 자릿수 삽입
	 * 
	 * @param param
	 * @return String
	 */
	public static String getNumStr(int param) {

		// The sign is kept, so the grouping below works only on the digits.
		int orgNum = param;

		if (orgNum < 0) {
			param = param * -1;
		}

		String tmp = Integer.toString(param);

		StringBuffer bufNum = new StringBuffer(tmp);

		bufNum.reverse();

		int length = bufNum.length();
		int insertCount = 0;

		// The string is reversed so commas go every three characters from the left. Each comma
		// lengthens the buffer, which insertCount offsets. For 1234567, reversed "7654321" gets
		// commas at 3 and 7, giving "765,432,1", then "1,234,567".
		for (int i = 3; i < length; i = (i + 3)) {
			if (length > i) {
				bufNum.insert(i + insertCount, ",");
			}

			insertCount++;
		}

		bufNum.reverse();

		String rtn = "";

		if (orgNum < 0) {
			rtn += "-";
		}
		rtn += bufNum;

		return rtn;
	}
	
	public static String getDistString(double distance) {
		
		// A negative value loses its sign by cutting the leading "-" from its text.
		if(distance < 0){
			String tmpStr = String.valueOf(distance);
			tmpStr = tmpStr.substring(1);
			distance = Double.valueOf(tmpStr);
		}
		
		// Exactly 1000 stays in metres ("1,000m").
		if (distance > 1000) {
			// km scale
			double distKm = distance / 1000;

			// Rounds to one decimal. For example, 1234.5 gives 1.2345, then round(12.345) = 12,
			// then 1.2, so the result is "1.2km".
			String strValKm = String.valueOf(Math.round(distKm * 10) / 10f);

			String intSection = strValKm.substring(0, strValKm.indexOf("."));
			strValKm = (getNumStr(Integer.valueOf(intSection))) + strValKm.substring((strValKm.indexOf(".")));
			strValKm += "km";

			return strValKm.trim();

		}
		// m scale
		String strValM = (getNumStr((int) Math.round(distance)));
		strValM += "m";

		return strValM.trim();
	}

	/**
	 * 자릿수가 한자리수인 값이 올 경우 0을 붙여주는 메서드
	 */

	public static String getPad0Num(int param) {
		String rtn = "";

		// For example, 5 gives "05" and 12 gives "12".
		if (param < 10) {
			rtn = "0" + String.valueOf(param);
		} else {
			rtn = String.valueOf(param);
		}

		return rtn;
	}
    
}
