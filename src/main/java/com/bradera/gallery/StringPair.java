package com.bradera.gallery;

/**
 * Class of String pairs providing a convenient way to return two String
 * parameters from a method
 */
public final class StringPair {
  private String first;
  private String second;

  /**
   * Retrieve the first element of the pair
   * @return String
   */
  public final String getFirst() {
    return first;
  }

  /**
   * Set the first element of the pair
   * @param first
   */
  public final void setFirst(String first) {
    this.first = first;
  }

  /**
   * Retrieve the second element of the pair
   * @return String
   */
  public final String getSecond() {
    return second;
  }

  /**
   * Set the second element of the pair
   * @param second
   */
  public final void setSecond(String second) {
    this.second = second;
  }
}
