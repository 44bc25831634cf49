/*
 * Collects resource ids from the R.java files given from the third argument on, keyed as
 * "type/field". Each resource line of the emitted-ids file whose key matches is then rewritten
 * with that id, sorted and written to the second argument; keys that never match are only counted.
 */
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Writes an aapt2 --stable-ids file that pins resources to the ids of checked-in R.java files.
 * usage: java tools/GenStableIds.java target/emitted-ids.txt stable-ids.txt path/to/R.java...
 * (target/emitted-ids.txt comes from aapt2 link --emit-ids, i.e. from any previous build.)
 */
public class GenStableIds {
  public static void main(String[] a) throws Exception {
    Map<String, Integer> given = new TreeMap<>();          // "type/field" -> id
    Pattern cls = Pattern.compile("\\bclass\\s+(\\w+)");
    Pattern fld = Pattern.compile("\\bint\\s+(\\w+)\\s*=\\s*(0[xX][0-9a-fA-F]+|-?\\d+)\\s*;");
    for (int i = 2; i < a.length; i++) {
      String type = null;
      for (String line : Files.readAllLines(Paths.get(a[i]))) {
        Matcher c = cls.matcher(line);
        // Each nested class other than R sets the resource type for the fields that follow it.
        if (c.find() && !c.group(1).equals("R")) type = c.group(1);
        Matcher f = fld.matcher(line);
        // Fields of the styleable class are never pinned.
        if (type != null && !type.equals("styleable") && f.find()) {
          String v = f.group(2);
          // Parsing through long lets hex ids above 0x7fffffff, such as 0x80000000, wrap to a
          // negative int instead of failing.
          int id = v.startsWith("0x") || v.startsWith("0X") ? (int) Long.parseLong(v.substring(2), 16) : (int) Long.parseLong(v);
          Integer old = given.put(type + "/" + f.group(1), id);
          if (old != null && old != id) throw new IllegalStateException("conflicting ids for " + type + "/" + f.group(1) + " in " + a[i]);
        }
      }
    }
    Set<String> unmatched = new TreeSet<>(given.keySet());
    List<String> out = new ArrayList<>();
    for (String line : Files.readAllLines(Paths.get(a[0]))) {   // pkg:type/name = 0x7f...
      Matcher m = Pattern.compile("^([\\w.]+):([\\w-]+)/(\\S+) = 0x[0-9a-fA-F]+$").matcher(line.trim());
      if (!m.matches()) continue;
      // Dots and hyphens become underscores, as in R.java field names, so foo.bar-baz matches
      // foo_bar_baz.
      String key = m.group(2) + "/" + m.group(3).replace('.', '_').replace('-', '_');
      Integer id = given.get(key);
      if (id == null) continue;
      unmatched.remove(key);
      out.add(String.format("%s:%s/%s = 0x%08x", m.group(1), m.group(2), m.group(3), id));
    }
    Collections.sort(out);
    Files.write(Paths.get(a[1]), out);
    System.out.println(out.size() + " ids pinned; " + unmatched.size() + " given ids name no resource");
  }
}
