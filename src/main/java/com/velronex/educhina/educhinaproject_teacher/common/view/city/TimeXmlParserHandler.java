/*
 * Collects, in document order, the name attribute of every time element the SAX parser reports,
 * using ProvinceModel to hold each value.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.city;

import com.velronex.educhina.educhinaproject_teacher.common.view.city.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/time_data.xml：每个 &lt;time name="..."/&gt; 是一个年份，按文件中的顺序
 */
public class TimeXmlParserHandler extends DefaultHandler {
    private List<ProvinceModel> timeList = new ArrayList<>();

    public List<ProvinceModel> getDataList() {
        return timeList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if ("time".equals(qName)) {
            // A time element without a name attribute adds an entry whose name is null, since
            // Attributes.getValue returns null for a missing attribute.
            timeList.add(new ProvinceModel(attributes.getValue("name")));
        }
    }
}
