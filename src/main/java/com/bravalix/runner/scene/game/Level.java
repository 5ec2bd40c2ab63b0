/*
 * Plain data for one level: its chapter, number and locked flag, plus the bolts, nuts, distance
 * and energy targets that GameScene compares its live counters against. isRequirementMet checks a
 * set of counts against those targets.
 */
package com.bravalix.runner.scene.game;

public class Level {

 private int bolts;
 private int distance;
 private int chapter;
 private int energy;
 private int levelNo;
 private boolean locked;
 private int nuts;

 public Level() {
 }

 /**
  * bolts stays 0 until setBolts is called.
  */
 public Level(int chapterNum, int levelNum, boolean isLocked, int nuts,
   int distance, int energy) {
  this.chapter = chapterNum;
  this.levelNo = levelNum;
  this.locked = isLocked;
  this.nuts = nuts;
  this.distance = distance;
  this.energy = energy;
 }

 // Getters and setters

 public int getChapter() {
  return chapter;
 }

 public void setChapter(int chapterNum) {
  this.chapter = chapterNum;
 }

 public int getLevelNo() {
  return levelNo;
 }

 public void setLevelNo(int levelNumber) {
  this.levelNo = levelNumber;
 }

 public boolean isLocked() {
  return locked;
 }

 public void setLocked(boolean locked) {
  this.locked = locked;
 }

 public int getNuts() {
  return nuts;
 }

 public void setNuts(int nuts) {
  this.nuts = nuts;
 }

 public int getBolts() {
  return bolts;
 }

 public void setBolts(int bolts) {
  this.bolts = bolts;
 }

 public int getDistance() {
  return distance;
 }

 public void setDistance(int distance) {
  this.distance = distance;
 }

 public int getEnergy() {
  return energy;
 }

 public void setEnergy(int energy) {
  this.energy = energy;
 }

 // Utility methods

 @Override
 public String toString() {
  return "Level [chapter=" + chapter + ", levelNo=" + levelNo + ", locked="
    + locked + ", nuts=" + nuts + ", bolts=" + bolts + ", distance="
    + distance + ", energy=" + energy + "]";
 }

 public boolean isRequirementMet(int reqBolts, int reqNuts, int reqDistance,
   int reqEnergy) {
  // Every argument must be at least its stored target. With targets of 5 bolts and 0 for the rest,
  // the call (7, 0, 0, 0) returns true and (4, 0, 0, 0) returns false. A zero target is passed by
  // any non-negative count.
  if (reqBolts >= this.bolts && reqNuts >= this.nuts
    && reqDistance >= this.distance && reqEnergy >= this.energy) {
   return true;
  }
  return false;
 }

}
