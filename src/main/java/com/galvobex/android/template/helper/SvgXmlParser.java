/*
 * Reads SVG markup with an XmlPullParser and turns each image element into an SvgModel, which
 * getResult returns in document order. A start image tag replaces tempModel with a fresh model,
 * the tag's attributes fill it, and the matching end tag appends it and starts another. Attributes
 * of other elements also write into the current tempModel, so any seen before the first image,
 * such as the root's size, are dropped when that image starts. sb collects a text trace of parse
 * events and timings.
 */
package com.galvobex.android.template.helper;

import com.galvobex.android.template.model.SvgModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SvgXmlParser {
    private SvgModel tempModel = new SvgModel();
    /**
     * This and startTime are both set when the instance is created, so the elapsed time recorded
     * at the end of svg includes parser setup.
     */
    private StringBuffer sb = new StringBuffer("start time:" + System.currentTimeMillis() + "\n");
    private List<SvgModel> models = new ArrayList<>();
    private long startTime = System.currentTimeMillis();

    /**
     * XML and IO errors are printed and swallowed, leaving models with the images completed before
     * the failure; a non-numeric width or height throws NumberFormatException out of the
     * constructor.
     */
    public SvgXmlParser(String xmlData) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlData));
            processDocument(xmlPullParser);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    public List<SvgModel> getResult() {
        return models;
    }

    private void processDocument(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        int eventType = xmlPullParser.getEventType();
        // The loop ends as soon as next() yields END_DOCUMENT, so the END_DOCUMENT branch runs
        // only when parsing starts at that event.
        do
        {
            if (eventType == XmlPullParser.START_DOCUMENT)
            {
                sb.append("\nStart document");
            } else if (eventType == XmlPullParser.END_DOCUMENT)
            {
                sb.append("\nEnd document");
            } else if (eventType == XmlPullParser.START_TAG)
            {
                processStartElement(xmlPullParser);
            } else if (eventType == XmlPullParser.END_TAG)
            {
                processEndElement(xmlPullParser);
            }
            eventType = xmlPullParser.next();
        } while (eventType != XmlPullParser.END_DOCUMENT);
    }

    private void processStartElement(XmlPullParser xpp) {
        String name = xpp.getName();
        parseStartTag(name);
        sb.append("\nStart element: " + name);

        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String attrName = xpp.getAttributeName(i);
            String attrValue = xpp.getAttributeValue(i);

            parseStartAttrTag(attrName, attrValue);
        }
    }

    private void parseStartAttrTag(String attrName, String attrValue) {
        // The id prefix picks the layer: bg for background, p-1 mask, d-1 overlay, z-1 user image;
        // any other id leaves the layer type as it was.
        if (attrName.equals("id")&&attrValue.startsWith("bg")) {
            tempModel.setLayerType(SvgModel.LayerType.BG);
        } else if (attrName.equals("id")&&attrValue.startsWith("p-1")) {
            tempModel.setLayerType(SvgModel.LayerType.MASK);
        } else if (attrName.equals("id")&&attrValue.startsWith("d-1")) {
            tempModel.setLayerType(SvgModel.LayerType.DECORATE);
        } else if (attrName.equals("id")&&attrValue.startsWith("z-1")) {
            tempModel.setLayerType(SvgModel.LayerType.USER_IMAGE);
        }
        else if (attrName.equals("width")) {
            tempModel.setWidth(Integer.parseInt(attrValue));
        } else if (attrName.equals("height")) {
            tempModel.setHeight(Integer.parseInt(attrValue));
        } else if (attrName.equals("xlink:href")) {
            tempModel.setUrl(attrValue);
        }else if (attrName.equals("transform")) {
            parseXy(tempModel,attrValue);
        }
    }

    /**
     * Reads the translation from a space-separated matrix: matrix(1 0 0 1 120.6 45) loses its
     * closing parenthesis, splits into six tokens, and tokens 4 and 5 give x 120 and y 45 after
     * truncation. Any other token count, as with comma separators or a translate form, leaves x
     * and y unchanged.
     */
    private void parseXy(SvgModel tempModel, String attrValue) {
        String replace = attrValue.replace(")", "");
        String[] split = replace.split(" ");
        if(split.length==6){
            int x = (int) Float.parseFloat(split[4]);
            int y = (int) Float.parseFloat(split[5]);
            tempModel.setX(x);
            tempModel.setY(y );
        }
    }

    private void parseStartTag(String name) {
        if (name.equals("image"))
        {
            tempModel = new SvgModel();
        }
    }

    private void processEndElement(XmlPullParser xpp) {
        String name = xpp.getName();
        parseEngTag(name);
        if (name.equals("svg"))
        {
            sb.append("\nend   time:").append(System.currentTimeMillis()).append("\n");
            long spendTime = System.currentTimeMillis() - startTime;
            sb.append("spendTime:").append(spendTime);
        }
    }

    private void parseEngTag(String name) {
        if (name.equals("image"))
        {
            // Every closed image is added, whether or not its id matched a known prefix.
            models.add(tempModel);
            tempModel=new SvgModel();
        }
    }
}
