/*
 * Builds an immutable character trie from a string-to-integer map, so callers can walk keys one
 * character at a time with getChild. The map is sorted first. Each node is then built recursively
 * from a contiguous range of the sorted entries that share a prefix of length depth. A node
 * records whether a key ends exactly there and, if so, carries that key's value; toString prints
 * the tree as indented lines.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class PrefixTree {
  private static final char[] EMPTY_KEYS = new char[] {};
  private static final PrefixTree[] EMPTY_CHILDREN = new PrefixTree[] {};

  final boolean terminal;
  /**
   * Holds Integer.MAX_VALUE when terminal is false.
   */
  final int value;
  private final char[] children;
  private final PrefixTree[] childNodes;

  public PrefixTree(Map<String, Integer> map) {
    // TreeMap orders keys by char code units, which is the same order Arrays.binarySearch expects
    // on the children array. An empty map fails at list.get(start) in the range constructor.
    this(new ArrayList<>(new TreeMap<>(map).entrySet()));
  }

  private PrefixTree(List<Map.Entry<String, Integer>> list) {
    this(list, 0, 0, list.size());
  }

  private PrefixTree(List<Map.Entry<String, Integer>> list, int depth, int start, int end) {
    // Within a sorted range, a key equal to the shared prefix sorts first, so only the first entry
    // can end here. For example, keys a and ab under child 'a' at depth 1 make this node terminal
    // for a and leave ab as its child 'b'.
    terminal = depth == list.get(start).getKey().length();
    if (terminal) {
      value = list.get(start).getValue();
      if (start + 1 == end) {
        children = EMPTY_KEYS;
        childNodes = EMPTY_CHILDREN;
        return;
      } else {
        // Skips the terminal entry, so every remaining key is longer than depth and charAt(depth)
        // is safe.
        start++;
      }
    } else {
      value = Integer.MAX_VALUE;
    }
    int count = 0;
    int prevKey = -1;
    // The first pass counts distinct characters at this depth; equal characters sit next to each
    // other because the list is sorted.
    for (int j = start; j < end; j++) {
      char key;
      if ((key = list.get(j).getKey().charAt(depth)) != prevKey) {
        count++;
        prevKey = key;
      }
    }
    children = new char[count];
    childNodes = new PrefixTree[count];
    int groupStart = start;
    int index = 0;
    char groupKey = list.get(start).getKey().charAt(depth);
    // The second pass cuts the range wherever the character changes and builds one child per run;
    // the last run is closed after the loop.
    for (int k = start + 1; k < end; k++) {
      char ch;
      if ((ch = list.get(k).getKey().charAt(depth)) != groupKey) {
        children[index] = groupKey;
        childNodes[index++] = new PrefixTree(list, depth + 1, groupStart, k);
        groupStart = k;
        groupKey = ch;
      }
    }
    children[index] = groupKey;
    childNodes[index] = new PrefixTree(list, depth + 1, groupStart, end);
  }

  public final PrefixTree getChild(char c) {
    int binarySearch;
    // Children are in ascending order, so binary search finds the index; a null result means no
    // key continues with c.
    if ((binarySearch = Arrays.binarySearch(children, c)) >= 0) {
      return childNodes[binarySearch];
    }
    return null;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    appendTo(0, builder);
    return builder.toString();
  }

  private void appendTo(int depth, StringBuilder builder) {
    builder.append(terminal ? "terminal" : "nonterminal");
    depth = depth + 1;
    for (int i = 0; i < children.length; i++) {
      builder.append('\n');
      for (int k = 0; k < depth; k++) builder.append('\t');
      builder.append('\'').append(children[i]).append("' ");
      childNodes[i].appendTo(depth, builder);
    }
  }
}
