// Stand-in for the Baidu map search SDK: an address found for a point; type 1 is a reverse
// geocoding result.
package com.baidu.mapapi.search;

public class MKAddrInfo {

	public static class AddressComponents {
		public String province;
		public String city;
		public String district;
	}

	public int type;
	public AddressComponents addressComponents;
}
