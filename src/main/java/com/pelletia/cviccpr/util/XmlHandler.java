/*
 * Loads an XML document once, from a file path or an input stream, and keeps it in memory as a
 * JDOM Document that callers query and edit through element and attribute helpers. The finders
 * walk children of the root or of a given element, compare attribute values, and return the first
 * match or an element at a zero-based position. Every mutating method changes the in-memory tree
 * and then calls saveToXml, which rewrites the whole file named by xmlFile in pretty-printed form.
 * Only the path constructor sets xmlFile, so write-back targets the file the document was read
 * from.
 */
package com.pelletia.cviccpr.util;

import com.pelletia.cviccpr.exception.ExcepCode;
import com.pelletia.cviccpr.exception.LicenseCommonException;
import com.pelletia.cviccpr.exception.XmlHandlerException;
import com.pelletia.cviccpr.log.A2Logger;
import com.pelletia.cviccpr.log.ResourceManager;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.IllegalAddException;
import org.jdom.IllegalDataException;
import org.jdom.IllegalNameException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class XmlHandler
{
    /**
     * Shared logger for the whole class, obtained with an empty logger name.
     */
    private static final A2Logger log = A2Logger.getLogger("");
    /**
     * jdom中的Document实体
     */
    private Document xmlDocument = null;
    
    /**
     * 标志xml文件的File对象
     */
    private File xmlFile = null;
    
    /**
     * constructor with xml path parameter
     * @param xmlPath xml文件路径
     * @throws LicenseCommonException 
     */
    public XmlHandler(String xmlPath)throws LicenseCommonException
    {
        // 将xml文件路径作为标志xml文件的File对象的路径
        xmlFile = new File(xmlPath);
        // The missing-file case is reported with its own license error code before parsing is
        // attempted, so callers can tell it apart from a parse or I/O failure.
        if (!xmlFile.exists())
        {
            log.error("xml handler : The xml file doesn't exist");
            throw new LicenseCommonException(ExcepCode.LICENSE_FILE_NOT_EXIST, ResourceManager.getLocaleString("LICENSE_FILE_NOT_EXIST"));
        }
        
        // Any failure while building the document, whether a parse error or an I/O error, is
        // reported as the same ERR_FILE_IO LicenseCommonException, and the original exception is
        // not passed on.
        try
        {
            // 生成一个jdom的SAXBuilder实体，用于将xml文件加载为Document对象
            SAXBuilder saxBuilder = new SAXBuilder();
            // 不校验xml文件上所指定的dtd
            saxBuilder.setEntityResolver(new NoDTDEntityResolver()); 
            // On success xmlDocument holds the whole tree in memory, and all later reads and edits
            // work on this object.
            xmlDocument = saxBuilder.build(xmlFile);
        }
        catch (Exception e)
        {
            log.error("xml handler : Catch JDOM exception");
            throw new LicenseCommonException(ExcepCode.ERR_FILE_IO, ResourceManager.getLocaleString("ERR_FILE_IO"));
        }
    }
    
    /**
     * constructor with InputStream parameter
     * @param xmlStream xml文件的InputStream流
     * @throws LicenseCommonException 
     * @throws XmlHandlerException 
     */
    public XmlHandler(InputStream xmlStream)throws LicenseCommonException,XmlHandlerException
    {
        // Parses the same way as the path constructor but leaves xmlFile unset, so this instance
        // has no file to write back to.
        try
        {
            // 生成一个jdom的SAXBuilder实体，用于将xml文件加载为Document对象
            SAXBuilder saxBuilder = new SAXBuilder();
            // 不校验xml文件上所指定的dtd
            saxBuilder.setEntityResolver(new NoDTDEntityResolver()); 
            xmlDocument = saxBuilder.build(xmlStream);
        }
        catch (Exception e)
        {
            log.error("xml handler : Catch JDOM exception");
            throw new LicenseCommonException(ExcepCode.ERR_FILE_IO, ResourceManager.getLocaleString("ERR_FILE_IO"));
        }
    }
    
    /**
     * 将修改后的Document重新写入xml文件
     */
    private void saveToXml()throws XmlHandlerException
    {
        // The pretty format controls both the indentation and the encoding, and the same encoding
        // is given to the writer below so the bytes match the declared encoding.
        Format format = Format.getPrettyFormat();
        XMLOutputter outputter = new XMLOutputter();
        outputter.setFormat(format);
        FileOutputStream f=null;
        OutputStreamWriter o=null;
        try
        {
        	// Opening the FileOutputStream truncates the existing file, so the file is replaced in
        	// full on every save rather than patched.
        	f=new FileOutputStream(xmlFile);
        	o=new OutputStreamWriter(f, format.getEncoding());
        	outputter.output(xmlDocument, o);
        }
        catch (IOException e)
        {
            log.error("xml handler : Catch IO exception while saving data to xml file");
            throw new XmlHandlerException("Catch IO exception while saving data to xml file");
        }
        finally
        {
        	try
			{
				// Closing the writer also closes the FileOutputStream it wraps, so only the writer
				// is closed here; it is null when the stream or the writer could not be created.
				if(o != null)
				{
					o.close();
				}
			}
			catch (Exception e)
			{
				log.error("xml handler : Catch IO exception while closing filewriter");
				throw new XmlHandlerException(
						"Catch IO exception while closing filewriter");
			}
        }
    }
    
    /**
     * 获得根元素的特定属性值
     * @param attribute 根元素的属性名
     * @return 返回此属性值
     * @throws XmlHandlerException 
     */
    public String getRootAttributeValue(String attribute)throws XmlHandlerException
    {
        try {
			// Returns null when the root has no attribute with this name; the
			// IllegalStateException case covers a document with no root set.
			return xmlDocument.getRootElement().getAttributeValue(attribute);
		} catch (IllegalStateException e) {
			throw new XmlHandlerException("获得根元素的"+attribute+"属性值时失败，根元素尚未设置。");
		}
    }
    
    /**
     * 设置根元素的特定属性的值
     * @param attribute 根元素的属性名
     * @param value 属性值
     * @throws XmlHandlerException 
     */
    public void setRootAttributeValue(String attribute, String value)throws XmlHandlerException
    {
    	try {
			// JDOM replaces any existing attribute of the same name, and the name and value checks
			// run before the save, so invalid input leaves the file untouched.
			xmlDocument.getRootElement().setAttribute(attribute, value);
		} catch (IllegalStateException e) {
			throw new XmlHandlerException("给根元素的"+attribute+"属性设置值时失败，根元素尚未设置。");
		}  
		catch (IllegalNameException e) {
			throw new XmlHandlerException("给根元素的"+attribute+"属性设置值时失败，属性名称"+attribute+"不合法。");
		}
		catch (IllegalDataException e) {
			throw new XmlHandlerException("给根元素的"+attribute+"属性设置值时失败，属性值" +value+"包含不合法字符。");
		}
        // Reached only when setAttribute succeeded, so the file is rewritten only after a valid
        // change.
        saveToXml();
    }
    
    /**
     * 创建一个新元素
     * @param elementName 新元素的名称
     * @return 返回创建好的新元素
     * @throws XmlHandlerException 
     */
    public Element createElement(String elementName) throws XmlHandlerException
    {
    	try {
			// Builds a detached element that is not yet in the document; it reaches the tree and
			// the file only when passed to addElement.
			return new Element(elementName);
		} catch (IllegalNameException e) {
			throw new XmlHandlerException("创建元素"+elementName+"失败，元素名称"+elementName+"不合法。");
		}
    }

    /**
     * 查找根元素
     * @return 返回根元素
     * @throws XmlHandlerException 
     */
    public Element findRootElement() throws XmlHandlerException
    {
    	try {
			// Returns the live root, so edits made directly on it skip saveToXml until a later
			// mutating call writes the whole tree.
			return xmlDocument.getRootElement();
		} catch (IllegalStateException e) {
			throw new XmlHandlerException("获取根元素失败，根元素尚未设置。");
		}
    }
    
    /**
     * 查找根元素下面的子节点(有特定属性)
     * @param eleName 在根元素下面的子节点的元素名
     * @param attributeName 子节点包含的特定属性
     * @param value 这个属性的特定的值
     * @return 若存在返回此元素，否则返回null
     * @throws XmlHandlerException 
     */
    public Element findElement(String eleName, String attributeName, String value)throws XmlHandlerException
    {
    	try {
			int i = 0;
			// getChildren returns only direct children of the root with this exact name, in
			// document order, so deeper descendants are never searched.
			List allChildren = xmlDocument.getRootElement().getChildren(eleName);
			int size = allChildren.size();
			// 循环遍历这个节点列表
			for (i = 0; i < size; i++)
			{
				// 如果有此节点
				if (((Element)allChildren.get(i)).getAttributeValue(attributeName).equals(value))
				{
					// The first child in document order wins; for example, if the second and
					// fourth children both match, the second is returned.
					return (Element)allChildren.get(i);
				}
			}
			// Returns null both when no child has this name and when none has the wanted value.
			return null;
		} catch (IllegalStateException e) {
			throw new XmlHandlerException("查找"+eleName+"元素失败，根元素尚未设置。");
		}
    }
    
    /**
     * 查找根元素下面的子节点(有两个特定属性)
     * @param eleName 在根元素下面的子节点的元素名
     * @param attributeName1 子节点的第一个属性名
     * @param value1 第一个属性的值
     * @param attributeName2 子节点的第二个属性名
     * @param value2 第二个属性的值
     * @return 若存在此元素，返回此元素，反之为null
     * @throws XmlHandlerException 
     */
    public Element findElement(String eleName, String attributeName1, String value1,
            String attributeName2, String value2)throws XmlHandlerException
    {
    	try {
			int i = 0;
			List allChildren = xmlDocument.getRootElement().getChildren(
					eleName);
			int size = allChildren.size();
			// 循环遍历这个节点列表
			for (i = 0; i < size; i++) {
				// 如果有此节点
				if ((((Element) allChildren.get(i)).getAttributeValue(
						attributeName1).equals(value1))
						&& (((Element) allChildren.get(i)).getAttributeValue(
								attributeName2).equals(value2))) {
					return (Element) allChildren.get(i);
				}
			}
			return null;
		} catch (IllegalStateException e) {
			throw new XmlHandlerException("查找"+eleName+"元素失败，根元素尚未设置。");
		}
    }
    
    /**
     * 查找根元素下的特定子节点下面的子节点
     * @param ele 特定的子节点
     * @param eleName 需要查找的子子节点的元素名
     * @param attribute 需要查找的子子节点的属性
     * @param value 需要查找的子子节点属性的值
     * @return 返回查找到的子子节点
     */
    public Element findEmbedElement(Element ele,String eleName,String attribute, String value)
    {
        int i = 0;
        // Same search as the one-attribute findElement, but it starts at any given element instead
        // of the root and throws no XmlHandlerException.
        List allChildren = ele.getChildren(eleName);
        int size = allChildren.size();
        // 循环遍历这个节点列表
        for(i=0; i<size; i++)
        {
            //如果有此节点
            if(((Element)allChildren.get(i)).getAttributeValue(attribute).equals(value))
            {
            	return (Element)allChildren.get(i);
            }
        }
        return null;
    }

    /**
     * 查找根元素下特定位置的子节点
     * @param eleName 此子节点的元素名字
     * @param index 此子节点的位置编号
     * @return 返回位置号对应的元素
     * @throws XmlHandlerException 
     */
    public Element findElementByIndex(String eleName, int index) throws XmlHandlerException
    {
    	try {
			// Index is zero-based among the root's children with this name; for example, with
			// three such children, index 2 returns the last and index 3 throws.
			return (Element)xmlDocument.getRootElement().getChildren(eleName).get(index);
		} catch (IllegalStateException e) {
			throw new XmlHandlerException("查找"+eleName+"元素失败，根元素尚未设置。");
		} catch (IndexOutOfBoundsException e) {
			// A negative index also raises IndexOutOfBoundsException and is reported with this
			// same message.
			throw new XmlHandlerException("查找"+eleName+"元素失败，位置"+index+"过大，导致数组越界。");
		}
    }

    /**
     * 查找根元素下特定子节点下面的位置处的子子节点
     * @param ele 父节点
     * @param eleName 子子节点的元素名字
     * @param index 子子节点的位置索引
     * @return 返回位置号对应的元素
     * @throws XmlHandlerException 
     */
    public Element findEmbedElementByIndex(Element ele, String eleName, int index)throws XmlHandlerException
    {
    	try {
			// Same zero-based lookup as findElementByIndex, but it starts at the given element.
			return (Element)ele.getChildren(eleName).get(index);
		} catch (IndexOutOfBoundsException e) {
			throw new XmlHandlerException("查找"+eleName+"元素失败，位置"+index+"过大，导致数组越界。");
		}
    }
    
    
    
    /**
     * 为某元素添加子元素
     * @param parentEle 需要添加子元素的元素
     * @param childEle 添加的子元素
     * @throws XmlHandlerException 
     */
    public void addElement(Element parentEle, Element childEle)throws XmlHandlerException
    {
        try {
			// JDOM refuses a child that already has a parent, so a node taken from elsewhere in
			// the tree must be removed with deleteElement first.
			parentEle.addContent(childEle);
		} catch (IllegalAddException ex) {
			throw new XmlHandlerException("为"+parentEle+"添加子元素失败，子元素"+childEle+"已有父元素。");
		}
        saveToXml();
    }
    
    /**
     * 删除某元素
     * @param ele 需要删除的元素
     * @throws XmlHandlerException 
     */
    public void deleteElement(Element ele)throws XmlHandlerException
    {
    	// The root cannot be removed, because a Document must keep a root element; the check runs
    	// before any change, so the file is not touched.
    	if(ele.isRootElement())
    	{
    		throw new XmlHandlerException("元素"+ele+"是根元素，不可以删除。");
    	}
    	// Removing the element from its parent also drops its whole subtree from the document
    	// before the save.
    	ele.getParent().removeContent(ele);
    	saveToXml();
    }
    /**
     * 创建一个新属性
     * @param attributeName 属性名
     * @param attributeValue 属性值
     * @return 新生成的属性对象
     * @throws XmlHandlerException 
     */
    public Attribute createAttribute(String attributeName, String attributeValue) throws XmlHandlerException
    {
    	try {
			// Creates a detached attribute object; this method does not add it to any element or
			// save anything.
			return new Attribute(attributeName, attributeValue);
		} catch (IllegalNameException e) {
			throw new XmlHandlerException("创建新属性失败，属性名称"+attributeName+"不合法。");
		}
		catch (IllegalDataException e) {
			throw new XmlHandlerException("创建新属性失败，属性值" +attributeValue+"包含不合法字符。");
		}
    }
    
    /**
     * 设置某元素的特定属性值
     * @param ele 元素对象
     * @param attribute 属性名
     * @param value 属性的值
     * @throws XmlHandlerException 
     */
    public void setAttribute(Element ele, String attribute, String value)throws XmlHandlerException
    {
        try {
			// Overwrites any existing attribute with the same name on this element, then saves
			// only if the name and value passed validation.
			ele.setAttribute(attribute, value);
		} catch (IllegalNameException e) {
			throw new XmlHandlerException("给元素"+ele+"添加属性失败，属性名称"+attribute+"不合法。");
		}
		catch (IllegalDataException e) {
			throw new XmlHandlerException("给元素"+ele+"添加属性失败，属性值" +value+"包含不合法字符。");
		}
        saveToXml();
    }
    
    /**
     * 删除某元素的特定属性
     * @param ele 删除对象元素
     * @param attribute  需要删除的属性名称
     * @throws XmlHandlerException 
     */
    public void deleteAttribute(Element ele, String attribute)throws XmlHandlerException
    {
        // Removing an attribute the element does not have leaves the tree unchanged, but the file
        // is still rewritten.
        ele.removeAttribute(attribute);
        saveToXml();
    }
    
    /**
     * 打印某元素下面子节点的某特定属性值
     * @param ele 某元素
     * @param eleName 所有子元素的元素名
     * @param attributeName 子元素需要打印的属性名
     * @return 某元素下子元素的属性值列表
     */
    public List printAllChildrenAttribute(Element ele, String eleName, String attributeName)
    {
        int i = 0;
        // Only direct children with this name are read; the result is an empty list when there are
        // none.
        List allChildren = ele.getChildren(eleName);
        List attributeValueList = new ArrayList();
        int size = allChildren.size();       
        // 循环遍历这个节点列表
        for(i = 0; i<size; i++)
        {
            // A child without the attribute adds null, so the result list keeps one entry per
            // matching child, in document order.
            String str =  ((Element)allChildren.get(i)).getAttributeValue(attributeName);
            attributeValueList.add(str);
        }
        return attributeValueList;
    }
    
    /**
     * 找出某元素下所有子节点
     * @param ele 某元素
     * @return 子元素个数
     */
    public int getAllChildrenNum(Element ele)
    {
        // getChildren without a name counts only element children; text and comment nodes are not
        // included.
        List allChildren = ele.getChildren();
        return allChildren.size();
    }
    
    /**
     * 得到某元素的特定属性值
     * @param ele 特定元素
     * @param attribute 属性名
     * @return 属性值
     */
    public String getAttributeValue(Element ele,String attribute)
    {
        // Returns null when the element has no attribute of this name.
        return ele.getAttributeValue(attribute);
    }
    
    /**
     * 为某元素添加内容
     * @param ele
     * @param text
     * @throws XmlHandlerException 
     */
    public void addText(Element ele, String text) throws XmlHandlerException
    {
    	try {
			// Adds a new text node after the existing content instead of replacing it; for
			// example, adding "b" to an element holding "a" gives "ab".
			ele.addContent(text);
		} catch (IllegalDataException ex) {
			throw new XmlHandlerException("为元素"+ele+"添加内容失败，内容"+text+"包含不合法字符。");
		}
        saveToXml();
    }
    
    public String getText(Element ele)
    {
        // Returns the element's direct text content, not text from nested child elements.
        return ele.getText();
    }
    
    /**
     * 用内容text替换ele的内容
     * @param ele
     * @param text
     * @throws XmlHandlerException 
     */
    public void setText(Element ele, String text) throws XmlHandlerException
    {
    	try {
			// Unlike addText, this removes all existing content of the element, child elements
			// included, and leaves only the new text.
			ele.setText(text);
		} catch (IllegalDataException ex) {
			throw new XmlHandlerException("修改元素"+ele+"的内容失败，内容"+text+"包含不合法字符。");
		}
        saveToXml();
    }
}
