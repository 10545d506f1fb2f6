/*
 * Paged search request: it adds the search text to the paging fields of CommonPageRequestEntity,
 * storing it unchanged.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class PkSearchRequestEntity extends CommonPageRequestEntity {

    private String searchTerms;

    public PkSearchRequestEntity(Context context) {
        super(context);
    }

    public String getSearchTerms() {
        return searchTerms;
    }

    public void setSearchTerms(String searchTerms) {
        this.searchTerms = searchTerms;
    }
}
