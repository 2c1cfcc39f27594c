package com.sellafen.util.gui;

import java.awt.Image;

/**********************************************************************
  Generic interface used as a callback for importing other
  image formats that are not natively supported by Java. An encoder
  encodes/decodes images from a byte array with a given format.
 */
public interface ImageEncoder {

  /**********************************************************
    Return the mime type this image encoder supports.
   */
  public String getMimeType();

  /**********************************************************
    Encode the given image and decode a given image.
   */
  public byte[] encode(Image image)
    throws Exception;
  /**
   * Both methods may throw any exception. Callers must handle a failed encode or decode.
   */
  public Image decode(byte[] encodedImage)
    throws Exception;
}
