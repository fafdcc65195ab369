/*
 * Unchecked, so callers of Tokenizer need not catch or declare it.
 */
package com.tridium.gx.parser;

/**
 * ParseException is thrown by Tokenizer when the text
 * it reads is not well formed.
 */
public class ParseException
  extends RuntimeException
{

  /**
   * Construct with the specified message.
   */
  public ParseException(String msg)
  {
    super(msg);
  }

}
