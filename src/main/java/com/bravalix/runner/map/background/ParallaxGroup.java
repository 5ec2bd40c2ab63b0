/*
 * Ordered, index-addressed collection of parallax entities kept in the order they are passed or
 * added; get throws for an index outside 0 to getCount()-1.
 */
package com.bravalix.runner.map.background;

import java.util.ArrayList;

public class ParallaxGroup {

	private ArrayList<ParallaxGroupEntity> mParallaxEntityList = new ArrayList<ParallaxGroupEntity>();
	
	public ParallaxGroup(ParallaxGroupEntity... pParallaxGroupEntities) {
		for (ParallaxGroupEntity parallaxGroupEntity : pParallaxGroupEntities) {
			mParallaxEntityList.add(parallaxGroupEntity);
		}
	}
	
	public ParallaxGroupEntity get(int i){
		return mParallaxEntityList.get(i);
	}
	
	public int getCount(){
		return mParallaxEntityList.size();
	}
	
    public void addEntity(final ParallaxGroupEntity pParallaxEntity){
		this.mParallaxEntityList.add(pParallaxEntity);
	}
	
	/**
	 * ParallaxGroupEntity does not override equals, so only that exact instance is removed, and
	 * false means it was not in the group.
	 */
	public boolean removeEntity(final ParallaxGroupEntity pParallaxEntity){
        return this.mParallaxEntityList.remove(pParallaxEntity);
    } 
}
