/*
 * Streams iProClass XML and writes one output line for each classification of each accepted entry.
 * A SAX handler tracks the text of NCBI_Taxon elements, and a controller asks for a DOM of each
 * iProClassEntry. Each built entry goes to entryReady, which reads the species and gene id again
 * through IProClassXML, writes lines to outputWriter and adds the entry's classifications to a
 * shared set. After parsing ends, parse writes that set once, one line per distinct
 * classification, to the second writer. main opens a plain or gzipped file and creates the .genes
 * and .classes outputs next to it.
 */
package pelbetor.ri.rdh.iproclass;

import pelbetor.ri.time.ElapsedTime;
import pelbetor.ri.util.ExtString;

import com.devsphere.xml.saxdomix.SDXBuilder;
import com.devsphere.xml.saxdomix.SDXController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Streams an iProClass XML file, building a DOM for each entry, and writes gene-to-classification
 * lines for entries whose species is in validTaxonomies as they arrive.
 */
public class IProClassParser {
	/**
	 * NCBI taxonomy ids whose entries are written; the constructor fills it.
	 */
	private Set<Integer>				validTaxonomies;
	/**
	 * Distinct classifications from all accepted entries, so duplicates collapse by id; each parse
	 * call replaces it.
	 */
	private Set<AbstractGeneClassification>		classifications;
	private PrintWriter		outputWriter;
	private ElapsedTime		timer;
	private long			totalXMLChars, currentXMLChars;
	/**
	 * Taxon from the last NCBI_Taxon read by SAX, or 0 when that text is empty or not an integer;
	 * isValidSpecies reads it.
	 */
	private int				currSpeciesID=0;

	private IProClassParser() {
		validTaxonomies = new HashSet<Integer>();
		validTaxonomies.add(9606);  //Homo sapiens
		validTaxonomies.add(10090); //Mus musculus
		validTaxonomies.add(10117); //Rattus rattus
		validTaxonomies.add(10116); //Rattus norvegicus
		validTaxonomies.add(9615);  //Canis Lupus familiaris
		validTaxonomies.add(7955);  //Taxonomy:7955 (Danio rerio)
	}

	/**
	 * Both writers must already be open, and parse does not close them. The input stream is closed
	 * even when parsing throws.
	 */
	public void parse(
		InputStream inStream, 
		long totalXMLChars, 
		PrintWriter outputWriter, 
		PrintWriter geneClassificationsWriter) throws IOException, SAXException {
		this.outputWriter 	 = outputWriter;
		this.totalXMLChars	 = totalXMLChars;
		this.currentXMLChars = 0L;
		classifications = new HashSet<AbstractGeneClassification>();
		// The inner handler sees the SAX events, the controller chooses which elements become DOM
		// subtrees for handleDOM, and SDXHelperImpl creates the nodes.
		ContentHandler builder = new SDXBuilder(
			new ContentHandler() {
				// Text can arrive in several characters calls, so it is appended here until the
				// end tag.
				private StringBuffer curCharValue = new StringBuffer(1024);
				private boolean inTaxonEl = false;
				
				public void setDocumentLocator(org.xml.sax.Locator locator) {
				}

				public void startDocument() throws org.xml.sax.SAXException {
					timer  = new ElapsedTime(true);
					currentXMLChars= 0;
					currSpeciesID = 0;
					curCharValue  = new StringBuffer(1024);
					inTaxonEl 	  = false;
				}

				public void endDocument() throws org.xml.sax.SAXException {
				}

				public void startPrefixMapping(String prefix, String uri) throws org.xml.sax.SAXException {
				}

				public void endPrefixMapping(String prefix) throws org.xml.sax.SAXException {
				}

				public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes atts) throws org.xml.sax.SAXException {
					if (qName.equals("NCBI_Taxon")) {
						// Clearing at each start tag keeps an earlier taxon's text out of this
						// one.
						curCharValue.setLength(0);
						inTaxonEl = true;
		    		}
				}

			    public void endElement(String uri, String localName, String qName) throws org.xml.sax.SAXException {
					if (qName.equals("NCBI_Taxon")) {
					   	// Text "9606" gives 9606; empty text or "abc" gives 0, which is not in
					   	// validTaxonomies.
					   	if (curCharValue.length()>0 && ExtString.isAInteger(curCharValue.toString())) 
		    				currSpeciesID = ExtString.toInteger(curCharValue.toString());
					   	else
		    				currSpeciesID = 0;
					}
					// Cleared on every end tag, so text after any closing tag is not collected.
					inTaxonEl  = false;
			    }

				public void characters(char ch[], int start, int length) throws org.xml.sax.SAXException {
	    			if (inTaxonEl)
	    				curCharValue.append(ch, start, length);
				}

				public void ignorableWhitespace(char ch[], int start, int length) 	throws org.xml.sax.SAXException {
				}

				public void processingInstruction(String target, String data) throws org.xml.sax.SAXException {
				}

				public void skippedEntity(String name) throws org.xml.sax.SAXException {
				}
			},
			new SDXController() {
				public boolean wantDOM(
					String                  uri,
					String                  localName,
					String                  qName,
					org.xml.sax.Attributes  elementAttrs) 
					throws SAXException {
					// Asked at the start tag, before the entry's own NCBI_Taxon is read, so every
					// entry is built and entryReady keeps those of a valid species.
					return ExtString.equals(qName, "iProClassEntry");
				}
	
				// A failure in one entry is printed, and parsing goes on with the next entry.
				public void handleDOM( org.w3c.dom.Element element)  throws SAXException {
					try {
						entryReady(element); 
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}, 
			new SDXHelperImpl()
		);
	      
		// The parser does not validate and does not track namespaces, so qName holds the raw tag
		// names compared above.
		SAXParserFactory  jaxpFactory = SAXParserFactory.newInstance();
		jaxpFactory.setValidating(false);
		jaxpFactory.setNamespaceAware(false);
		SAXParser  saxParser = null;
		try {
			saxParser = jaxpFactory.newSAXParser();
		} catch (ParserConfigurationException ex) {
			throw new SAXException(ex);
		}
	      
		XMLReader xmlReader = saxParser.getXMLReader ();
		xmlReader.setContentHandler(builder);
		xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", builder);
		// External DTDs and external entities are not loaded, so parsing needs no outside files or
		// network.
		xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Warnings as well as errors are rethrown, so any of them stops the parse.
		xmlReader.setErrorHandler(new  ErrorHandler(){
			public void warning(SAXParseException exception) throws SAXException { throw exception; }
			public void error(SAXParseException exception) throws SAXException { throw exception; }
			public void fatalError(SAXParseException exception) throws SAXException { throw exception; }
		});
	      
		try {
			xmlReader.parse(new  InputSource (inStream));
		} finally {
			inStream.close();
		}
		for (AbstractGeneClassification geneClass : classifications) {
			// Columns are class name, id and description, with each run of non-word characters
			// turned into one space, e.g. "kinase, C-term" gives "kinase C term".
			geneClassificationsWriter.printf("%s\t%s\t%s\n", geneClass.getName(), geneClass.getId(), geneClass.getDescription().replaceAll("\\W+"," "));
			geneClassificationsWriter.flush();
		}
	}

	
	
	public boolean isValidSpecies() {
		return validTaxonomies.contains(currSpeciesID);
	}

    
	/**
	 * Species and gene id are read from the entry's own DOM, not from currSpeciesID. An entry is
	 * written only if its species is in validTaxonomies and its gene id is above 0; for gene 7157
	 * each classification gives a line "7157", name, id and description, separated by tabs.
	 */
	public void entryReady(org.w3c.dom.Element element) {
		try {
			IProClassXML  iProClassXML   = new IProClassXML(element);
			int egID = iProClassXML.getEntrezGeneID();
			if (validTaxonomies.contains(iProClassXML.getSpeciesID()) && egID>0) {
				// Classifications go into the shared set for the .classes output before the
				// per-gene lines are written.
				classifications.addAll(iProClassXML.getClassifications());
				for (AbstractGeneClassification geneClass : iProClassXML.getClassifications()) {
					outputWriter.printf("%d\t%s\t%s\t%s\n", egID, geneClass.getName(), geneClass.getId(), geneClass.getDescription().replaceAll("\\W+"," "));
					outputWriter.flush();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	
	public void notifyProgress() {
	}

	
	public static void main(String[] args) {
		try {
			InputStream  in = null;
			// Without an argument the fixed file is read.
			if (args.length == 0) args = new String[] {"C:/Work/iProClass/iproclass.xml.gz"};
			File inFile = new File(args[0]);
	        switch(args.length) {
	            case 0:
	            	System.err.println("No valid PIR xml file provided");
	            	System.exit(1);
	            default: {
	    			// A name ending in ".gz" is decompressed while it is read.
	    			if (inFile.getName().endsWith(".gz"))
	    				in = new GZIPInputStream(new FileInputStream(inFile));
	    			else
	    				in = new FileInputStream(inFile);
	            }
	        }
	        // Output names add a suffix to the whole input name, so iproclass.xml.gz gives
	        // iproclass.xml.gz.genes and iproclass.xml.gz.classes.
	        PrintWriter  outWriter = new PrintWriter(new FileWriter(new File(inFile.getParentFile() , inFile.getName() + ".genes")));
	        PrintWriter  out2Writer = new PrintWriter(new FileWriter(new File(inFile.getParentFile() , inFile.getName() + ".classes")));
	        if (in == null) {
            	System.err.println("No valid PIR xml file provided");
	        } else {
	        	// For a gzipped input, inFile.length() is the compressed size.
	        	new IProClassParser().parse(in, inFile.length(), outWriter, out2Writer);
	        }
			outWriter.close();
			out2Writer.close();
	      } catch (Exception ex) {
	    	  // Any failure prints only the exception's text.
	    	  System.err.println(ex);
	      }
		
	}
}
