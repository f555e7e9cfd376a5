/*
 * Holds playback statistics as parallel arrays in which the same index refers to the same sample.
 * Every array is sized to the capacity given at construction. The class only allocates this
 * storage and does not fill it.
 */
package com.netease.neliveplayer.proxy.statistics;

import java.util.ArrayList;

public class StatisticsBuffer {
  /**
   * Starts at zero and the constructor never changes it, so callers decide how many slots hold
   * data.
   */
  public int count;
  public final int capacity;

  public long[] timestamps;
  public int[] videoReceiveBitRates;
  public int[] videoReceiveFrameRates;
  public int[] videoDecodeFrameRates;
  public int[] videoPlayFrameRates;
  public int[] audioReceiveBitrates;
  public int[] blockCounts;
  public int[] flushBufferCounts;
  public int[] bsContents;
  public long[] decodeTimes;
  public long[] ptsDiffs;
  public long[] displayTimeDiffs;
  public long[] timeDelays;
  public long[] videoCacheDurations;
  public long[] videoCacheBytes;
  public long[] videoCachePackets;
  public long[] audioCacheDurations;
  public long[] audioCacheBytes;
  public long[] audioCachePackets;
  public float[] avPtsDiffs;
  /**
   * Unlike the fixed-size arrays, this list starts empty and can grow past capacity, so its size
   * need not match count.
   */
  public ArrayList<String> blockDurations;
  /**
   * Entries start as null, while the numeric arrays start at zero.
   */
  public String[] resolutions;

  /**
   * A negative capacity makes the first allocation throw NegativeArraySizeException, and zero
   * gives empty arrays.
   */
  public StatisticsBuffer(int capacity) {
      this.capacity = capacity;

      timestamps = new long[capacity];
      videoReceiveFrameRates = new int[capacity];
      videoDecodeFrameRates = new int[capacity];
      videoPlayFrameRates = new int[capacity];
      videoReceiveBitRates = new int[capacity];
      audioReceiveBitrates = new int[capacity];
      blockCounts = new int[capacity];
      flushBufferCounts = new int[capacity];
      bsContents = new int[capacity];
      decodeTimes = new long[capacity];
      ptsDiffs = new long[capacity];
      displayTimeDiffs = new long[capacity];
      timeDelays = new long[capacity];
      videoCacheDurations = new long[capacity];
      videoCacheBytes = new long[capacity];
      videoCachePackets = new long[capacity];
      audioCacheDurations = new long[capacity];
      audioCacheBytes = new long[capacity];
      audioCachePackets = new long[capacity];
      avPtsDiffs = new float[capacity];
      blockDurations = new ArrayList<>();
      resolutions = new String[capacity];
  }

}
