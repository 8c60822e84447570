/*
 * Turns a kinase spreadsheet into a thesaurus. read walks the first sheet and builds a JDOM tree
 * of kinase, group, family and subfamily elements, with Gene leaves that carry entrezgene and
 * symbol attributes. build then writes that tree out as tab-indented "NT" lines. build relies on
 * the tree shape that read produces, in which every element not named "Gene" is a category.
 */
package pelbetor.ri.rdh.gene.thes;

import pelbetor.ri.excel.ExcelUtils;
import pelbetor.ri.util.ExtString;
import pelbetor.ri.xml.ExtXMLElement;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.jdom.Document;
import org.jdom.Element;

public class CreateKinaseThesaurus {
	public Document read(File kinaseExcelFile) throws IOException {
		Document kinaseDoc = new Document(new Element("kinase"));
		Element top = kinaseDoc.getRootElement();
		Workbook wb = ExcelUtils.readWorkbook(kinaseExcelFile);
		Sheet sheet = wb.getSheetAt(0);
		for (Row row : sheet) {
			// Row 0 is the header row.
			if (row.getRowNum() == 0) continue;
			if (row.getRowNum() == 332) System.out.println();
			String group = ExcelUtils.getCellStringValue(row, 0);
			String family = ExcelUtils.getCellStringValue(row, 1);
			String subfamily = ExcelUtils.getCellStringValue(row, 2);
			String egID = ExcelUtils.getCellStringValue(row, 3);
			String symbol = ExcelUtils.getCellStringValue(row, 4);
			// A row is kept only when it has a gene ID, a symbol and, at the check below, a group;
			// any other row is dropped.
			if (ExtString.hasLength(egID) && ExtString.hasLength(symbol)) {
				// Round-trips the ID through an integer, so the attribute holds its integer text
				// form.
				egID = ExtString.toInteger(egID) + "";
				if (ExtString.hasLength(group)) {
					// Existing elements are looked up by name, so rows that share a group, family
					// or subfamily merge under one element. The element names are taken from the
					// cell text.
					Element groupEl = top.getChild(group);
					if (groupEl == null) groupEl = ExtXMLElement.addElement(top, group);
					if (ExtString.hasLength(family)) {
						Element familyEl = groupEl.getChild(family);
						if (familyEl == null) familyEl = ExtXMLElement.addElement(groupEl, family);
						if (ExtString.hasLength(subfamily)) {					
							Element subfamilyEl = familyEl.getChild(subfamily);
							if (subfamilyEl == null) subfamilyEl = ExtXMLElement.addElement(familyEl, subfamily);
							// A Gene is attached at the deepest level the row fills in: the
							// subfamily, else the family, else the group.
							Element finalEl = ExtXMLElement.addElement(subfamilyEl, "Gene");
							ExtXMLElement.addAttribute(finalEl, "entrezgene", egID);
							ExtXMLElement.addAttribute(finalEl, "symbol", symbol);							
						} else {
							Element finalEl = ExtXMLElement.addElement(familyEl, "Gene");
							ExtXMLElement.addAttribute(finalEl, "entrezgene", egID);
							ExtXMLElement.addAttribute(finalEl, "symbol", symbol);							
						}
					} else {
						Element finalEl = ExtXMLElement.addElement(groupEl, "Gene");
						ExtXMLElement.addAttribute(finalEl, "entrezgene", egID);
						ExtXMLElement.addAttribute(finalEl, "symbol", symbol);
					}
				}
			}
		}
		return kinaseDoc;
	}
	
	/**
	 * Writes a "kinase" header line and then walks the root's children, starting at one tab of
	 * indent.
	 */
	public String build(Document kinaseDoc) {
		StringBuffer thes = new StringBuffer();
		thes.append("kinase");
		thes.append("\n");
		Element top = kinaseDoc.getRootElement();
		build(thes, top, 0);
		return thes.toString();
	}
	
	/**
	 * Each level of recursion adds one tab. Category names print as "NT name", and a Gene prints
	 * its symbol, with its ID one tab deeper. For example, group G, family F and gene S with ID
	 * 100 give "\tNT G", "\t\tNT F", "\t\t\tNT S" and "\t\t\t\tNT 100".
	 */
	private void build(StringBuffer sb, Element node, int indentCount) {
		List<Element> children = node.getChildren();
		indentCount++;
		for (Element child : children) {
			String name = child.getName();
			if (name.equals("Gene")) {
				sb.append(ExtString.repeat("\t", indentCount, null) + "NT " + child.getAttributeValue("symbol") + "\n");
				sb.append(ExtString.repeat("\t", indentCount, null) + "\t" + "NT " + child.getAttributeValue("entrezgene") + "\n");
			} else {
				sb.append(ExtString.repeat("\t", indentCount, null) + "NT " + name + "\n");
				build(sb, child, indentCount);
			}
		}
	}


	/**
	 * Reads the spreadsheet, saves the intermediate XML, then prints the thesaurus text built from
	 * it.
	 */
	public static void main(String[] args) throws Exception {
		CreateKinaseThesaurus createKinaseThesaurus = new CreateKinaseThesaurus();
		Document kinaseDoc = createKinaseThesaurus.read(new File("C:/kinases.xls"));
		ExtXMLElement.write(kinaseDoc, "/temp/kinases.xml");		
		String thesStr = createKinaseThesaurus.build(kinaseDoc);
		System.out.println(thesStr);

	}

}
