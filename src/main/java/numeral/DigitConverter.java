package numeral;

/**
 * Writes a run of ASCII digits as a Chinese numeral (305 as 三百零五, 12 as 十二), in the form
 * MeanParser reads back: groups of four digits under 万, 亿 and 万亿, 零 for skipped places.
 */
public final class DigitConverter {
    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] PLACES = {"千", "百", "十", ""};
    private static final String[] GROUPS = {"万亿", "亿", "万", ""};

    private DigitConverter() {
    }

    public static String convertDigits(String digits) {
        String num = digits.replaceFirst("^0+(?=.)", "");
        if (num.length() > 16) {
            StringBuilder each = new StringBuilder();
            for (int i = 0; i < num.length(); i++) {
                each.append(DIGITS.charAt(num.charAt(i) - '0'));
            }
            return each.toString();
        }
        if (num.equals("0")) {
            return "零";
        }
        while (num.length() % 4 != 0) {
            num = "0" + num;
        }
        StringBuilder out = new StringBuilder();
        boolean zero = false;
        int first = GROUPS.length - num.length() / 4;
        for (int g = first; g < GROUPS.length; g++) {
            String group = num.substring((g - first) * 4, (g - first) * 4 + 4);
            if (group.equals("0000")) {
                zero = out.length() > 0;
                continue;
            }
            for (int p = 0; p < 4; p++) {
                int d = group.charAt(p) - '0';
                if (d == 0) {
                    zero = out.length() > 0;
                    continue;
                }
                if (zero) {
                    out.append('零');
                    zero = false;
                }
                // 十 alone opens a numeral: 十二, not 一十二
                if (!(d == 1 && p == 2 && out.length() == 0)) {
                    out.append(DIGITS.charAt(d));
                }
                out.append(PLACES[p]);
            }
            out.append(GROUPS[g]);
        }
        return out.toString();
    }
}
