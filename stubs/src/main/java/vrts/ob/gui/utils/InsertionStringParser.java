/* Stand-in for the VEA console API: fills %1, %2... of a formatted string with its insertion strings. */
package vrts.ob.gui.utils;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.I18NFormattedString;

public class InsertionStringParser {
  static final Pattern INSERTION = Pattern.compile("%(\\d+)");

  public static String getFormattedString(I18NFormattedString text, IData data) {
    Vector strings = text.getInsertionStrings();
    Matcher matcher = INSERTION.matcher(text.getFormat());
    StringBuffer result = new StringBuffer();
    while (matcher.find()) {
      int index = Integer.parseInt(matcher.group(1)) - 1;
      String insertion = index >= 0 && index < strings.size() ? strings.elementAt(index).toString() : matcher.group();
      matcher.appendReplacement(result, Matcher.quoteReplacement(insertion));
    }
    matcher.appendTail(result);
    return result.toString();
  }
}
