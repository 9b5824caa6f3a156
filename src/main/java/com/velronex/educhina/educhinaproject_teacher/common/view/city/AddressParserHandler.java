/*
 * Collects, in document order, the name attribute of every province element the SAX parser
 * reports; other elements are ignored.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.city;

import com.velronex.educhina.educhinaproject_teacher.common.view.city.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/province.xml：每个 &lt;province name="..."/&gt; 是一个地区
 */
public class AddressParserHandler extends DefaultHandler {
    private List<ProvinceModel> provinceList = new ArrayList<>();

    /**
     * Returns the live list, which is never cleared, so parsing twice with one handler appends a
     * second copy of every entry.
     */
    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if ("province".equals(qName)) {
            provinceList.add(new ProvinceModel(attributes.getValue("name")));
        }
    }
}
