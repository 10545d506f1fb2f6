package com.cydatix.hzty.util;

import static org.junit.Assert.assertEquals;

import com.cydatix.hzty.entity.LatLng;

import org.junit.Test;

public class UtilsTest {

	/** Track filters accept fixes by metres: 10-150 m between points, 20 m for a check-in. */
	@Test
	public void distanceIsGreatCircleMetres() {
		// 0.0001° of latitude is about 11.1 m anywhere
		assertEquals(11.1, Utils.getDistance(new LatLng(30.0, 120.0), new LatLng(30.0001, 120.0)), 0.1);
		// 0.001° of longitude at 60° north is half of that at the equator: about 55.6 m
		assertEquals(55.6, Utils.getDistance(new LatLng(60.0, 10.0), new LatLng(60.0, 10.001)), 0.2);
		// Beijing - Shanghai, about 1067 km
		assertEquals(1067000, Utils.getDistance(new LatLng(39.9042, 116.4074), new LatLng(31.2304, 121.4737)), 3000);
		assertEquals(0.0, Utils.getDistance(new LatLng(30.0, 120.0), new LatLng(30.0, 120.0)), 1e-9);
	}
}
