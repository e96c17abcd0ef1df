// Stand-in for the device's SAX parser factory on the JVM host (Robolectric). Android's parsers report element
// local names (they are namespace-aware), which androidsvg relies on; the JVM's default factory is not
// namespace-aware, so under Robolectric androidsvg found no <svg> element in any document. This factory hands
// on to the JVM's own factory with namespace awareness on by default. It is picked up through
// META-INF/services/javax.xml.parsers.SAXParserFactory, which Android's SAXParserFactory.newInstance() ignores.
package com.bradera.host;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class PlatformSaxParserFactory extends SAXParserFactory {

    private final SAXParserFactory delegate = SAXParserFactory.newDefaultInstance();

    public PlatformSaxParserFactory() {
        setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        this.delegate.setNamespaceAware(isNamespaceAware());
        this.delegate.setValidating(isValidating());
        return this.delegate.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        this.delegate.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return this.delegate.getFeature(name);
    }
}
