/*
 * Splits the pay result text at semicolons and fills resultStatus, memo and result from their
 * "key={value}" parts. A missing part stays "", and null input leaves all three "".
 */
package cn.gallevel.bbfowner.util.alipay;

/**
 * The Alipay SDK's pay result text, "resultStatus={9000};memo={...};result={...}", split into its
 * parts. resultStatus "9000" is paid, "8000" still being confirmed, anything else not paid.
 */
public class Result {
    public String resultStatus = "";
    public String memo = "";
    public String result = "";

    public Result(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested before result because it also starts with "result"; in the
            // other order the status part would reach the result branch and set result to "".
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    /** The text between the braces of "key={value}". */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        int start = part.indexOf(prefix);
        // The last closing brace is used, so braces inside the value, such as in a JSON result,
        // stay in; "memo={}" gives "".
        int end = part.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return part.substring(start + prefix.length(), end);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
