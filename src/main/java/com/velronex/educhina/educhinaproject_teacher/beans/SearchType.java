/*
 * Groups search results: a list of SearchTypes entries, several single SearchTypes entries, a
 * count string and three fields typed as SearchType itself. Nothing here fills or reads the
 * fields, so all stay null until a setter or an outside mapper sets them.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

public class SearchType {
       private List<SearchTypes> datas;
       private SearchTypes exploreMain;
       private SearchTypes singleKnowledge;
       /**
        * basicKnowledge, bookId and unitTest are typed SearchType rather than SearchTypes, so each
        * can hold another whole grouping and the structure can nest to any depth.
        */
       private SearchType basicKnowledge;
       private String uCount;
       private SearchTypes mocksRealTest;
       private SearchType bookId;
       private SearchType unitTest;

    public SearchType getUnitTest() {
        return unitTest;
    }

    public void setUnitTest(SearchType unitTest) {
        this.unitTest = unitTest;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this object.
     */
    public List<SearchTypes> getDatas() {
        return datas;
    }

    public void setDatas(List<SearchTypes> datas) {
        this.datas = datas;
    }

    public SearchTypes getMocksRealTest() {
        return mocksRealTest;
    }

    public void setMocksRealTest(SearchTypes mocksRealTest) {
        this.mocksRealTest = mocksRealTest;
    }

    public SearchType getBookId() {
        return bookId;
    }

    public void setBookId(SearchType bookId) {
        this.bookId = bookId;
    }

    public String getuCount() {
        return uCount;
    }

    public void setuCount(String uCount) {
        this.uCount = uCount;
    }

    public SearchTypes getSingleKnowledge() {
        return singleKnowledge;
    }

    public void setSingleKnowledge(SearchTypes singleKnowledge) {
        this.singleKnowledge = singleKnowledge;
    }

    public SearchType getBasicKnowledge() {
        return basicKnowledge;
    }

    public void setBasicKnowledge(SearchType basicKnowledge) {
        this.basicKnowledge = basicKnowledge;
    }

    public SearchTypes getExploreMain() {
        return exploreMain;
    }

    public void setExploreMain(SearchTypes exploreMain) {
        this.exploreMain = exploreMain;
    }
}
