/*
 * Stand-in for JCC's JChineseConvertor (taobe.tec.jcc, not on Maven Central): Traditional to Simplified Chinese
 * conversion. Hands on to opencc4j (Maven Central), a pure-Java OpenCC port.
 */
package taobe.tec.jcc;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

public final class JChineseConvertor {
    private static JChineseConvertor instance;

    private JChineseConvertor() {
    }

    /**
     * The shared convertor. The IOException of the original (reading its tables) stays declared for callers.
     */
    public static synchronized JChineseConvertor getInstance() throws IOException {
        if (instance == null) {
            instance = new JChineseConvertor();
        }
        return instance;
    }

    /**
     * The text in Simplified Chinese.
     */
    public String t2s(String text) {
        return text == null ? null : ZhConverterUtil.toSimple(text);
    }
}
