package semantic;

/**
 * One group of up to four digits of a Chinese numeral: index is the group's slot (0 the highest,
 * 3 the units), text its characters, lead whether it is the numeral's first group.
 */
public class NumSegment {
    public final int index;
    public final String text;
    public boolean lead;

    public NumSegment(int index, String text) {
        this.index = index;
        this.text = text;
    }
}
