/*
 * Marker type whose shared EMPTY constant is an anonymous implementation with no members.
 */
package unnamed;

public interface Sentinel {
  Sentinel EMPTY = new Sentinel() {};
}
