/*
 * Holds one page of results of any element type T, together with its paging numbers.
 */
package com.cydatix.hzty.entity.response;

import java.util.List;

/**
 * 分页结果。新建的 Page 表示尚未加载：当前页和下一页都是第 1 页，其余由服务器返回的值填充（见 PageBuilder）。
 */
public class Page<T> {

	private int pageNum = 1; // 当前页
	private int numPerPage = 10; // 每页条数
	/**
	 * Defaults to 0, unlike pageNum and nextPage, which start at 1.
	 */
	private int plainPageNum;
	/**
	 * Stored as given: nothing here computes it from totalCount and numPerPage. For example, with
	 * 25 items at 10 per page, the caller must set it to 3.
	 */
	private int totalPage; // 总页数
	/**
	 * A long, while all the page numbers are ints.
	 */
	private long totalCount; // 总条数
	private int prePage; // 上一页
	private int nextPage = 1; // 下一页
	/**
	 * Null until setResult runs, so check a fresh page for null before reading the size of its
	 * result.
	 */
	private List<T> result; // 本页数据

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getNumPerPage() {
		return numPerPage;
	}

	public void setNumPerPage(int numPerPage) {
		this.numPerPage = numPerPage;
	}

	public int getPlainPageNum() {
		return plainPageNum;
	}

	public void setPlainPageNum(int plainPageNum) {
		this.plainPageNum = plainPageNum;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public int getPrePage() {
		return prePage;
	}

	public void setPrePage(int prePage) {
		this.prePage = prePage;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public List<T> getResult() {
		return result;
	}

	public void setResult(List<T> result) {
		this.result = result;
	}
}
