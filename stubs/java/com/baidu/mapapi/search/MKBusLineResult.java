// Stand-in for the Baidu map search SDK: a result type of a search the app never makes.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
