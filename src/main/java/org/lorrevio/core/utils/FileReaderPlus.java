package org.lorrevio.core.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 增强版本的FileReader，可以制定编码格式
 */
public class FileReaderPlus extends InputStreamReader
{

    /**
     * 创建一个新的 FileReaderPlus 对象来读取给定的文件名。 
     * FileReaderPlus fr = new FileReaderPlus( "Foobar.txt" , "GBK");
     * @param fileName
     * @param charSetName
     */
    public FileReaderPlus(String fileName , String charSetName) throws FileNotFoundException,UnsupportedEncodingException
    {
        // A missing file throws FileNotFoundException; an unsupported charset name throws
        // UnsupportedEncodingException.
        super( new FileInputStream( fileName ), charSetName);
    }

}
