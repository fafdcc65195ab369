package com.tridium.gx.parser;

/**
 * Token is a single symbol in a lexical stream
 * of a style sheet.
 */
public class Token
{ 
  /** Unknown type */
  public static final int UNKNOWN   = 0;

  /** Dot '.' */
  public static final int DOT       = 1;

  /** Comma ',' */
  public static final int COMMA     = 2;

  /** Semicolon ';' */
  public static final int SEMICOLON = 3;

  /** Colon ':' */
  public static final int COLON     = 4;

  /** Left brace '{' */
  public static final int LBRACE    = 5;

  /** Right brace '}' */
  public static final int RBRACE    = 6;

  /** Left parentheses '(' */
  public static final int LPAREN    = 7;

  /** Right parentheses ')' */
  public static final int RPAREN    = 8;

  /** Left bracket '[' */
  public static final int LBRACKET  = 9;

  /** Right bracket ']' */
  public static final int RBRACKET  = 10;

  /** Solidus '/' */
  public static final int SLASH     = 11;

  /** Asterisk '*' */
  public static final int STAR      = 12;

  /** Plus '+' */
  public static final int PLUS      = 13;

  /** Equals '=' */
  public static final int EQ        = 14;

  /** Identifier */
  public static final int ID        = 15;

  /** Quoted string literal */
  public static final int STRING    = 16;
  
  /** Hash identifier */
  public static final int HASH      = 17;
  
  /** Function call syntax */
  public static final int FUNCTION  = 18;

  /** Integer or floating point number */
  public static final int NUM       = 19;

  /** Number with dimension */
  public static final int DIMEN     = 20;

  /** Geometry path command */
  public static final int PATHCMD   = 21;

  /** End of file */
  public static final int EOF       = 22;

  /**
   * Checks only the type; the value is in num.
   */
  public boolean num() { return type == NUM; }

  public boolean id(String s)
  {
    // The tokenizer lowercases identifiers, function names and units, so s must be lowercase to
    // match.
    return type == ID && str.equals(s);
  }

  public boolean function(String s)
  {
    return type == FUNCTION && str.equals(s);
  }

  public boolean dimen(String s)
  {
    return type == DIMEN && str.equals(s);
  }

  /**
   * Clears num and str but leaves pos and pathcmd as they were.
   */
  public Token set(int type) 
  {
    this.type = type;
    this.num = 0.0;
    this.str = "";
    return this;
  }

  /**
   * A new Token with all five fields taken from this one.
   */
  public Token copy()
  {
    return new Token().copy(this);
  }
  
  public Token copy(Token from)
  {
    this.type    = from.type;
    this.num     = from.num;
    this.str     = from.str;
    this.pos     = from.pos;
    this.pathcmd = from.pathcmd;
    return this;
  }

  public String toString()
  {
    switch(type)
    {
      // Renders the token roughly as it was written, e.g. DIMEN 12.0 "px" becomes "12.0px".
      case UNKNOWN: return '?' + str + '?';
      case STRING:  return '"' + escape(str) + '"';
      case ID:      return str;
      case HASH:    return '#' + str;
      case FUNCTION: return str + "(";
      case NUM:     return ""+num;
      case DIMEN:   return ""+num+str;
      case PATHCMD: return ""+(char)pathcmd;
      // TYPES is indexed by type; a type outside 0..22 throws ArrayIndexOutOfBoundsException.
      default:      return TYPES[type];
    }
  }

  /**
   * The output uses the "\hex;" form that Tokenizer.unescape reads, e.g. a tab becomes "\9;".
   */
  public static String escape(String s)
  {
    StringBuilder buf = new StringBuilder(s.length());
    for (int i=0; i<s.length(); ++i)
    {
      char c = s.charAt(i);
      // Printable ASCII 0x20 through 0x7f is copied as is, except '\\' and '"'.
      if ((0x20 <= c && c <= 0x7f) && c != '\\' && c != '"')
        buf.append(c);
      else if (c == '\n')
        buf.append("\\n");
      else
        buf.append("\\" + Integer.toHexString(c) + ";");
    }
    return buf.toString();
  }

  /**
   * The order must match the numeric type constants above.
   */
  public static final String[] TYPES =
  {
    "unknown",
    ".",
    ",",
    ";",
    ":",
    "{",
    "}",
    "(",
    ")",
    "[",
    "]",
    "/",
    "*",
    "+",
    "=",
    "id",
    "string",
    "hash",
    "function",
    "num",
    "dimen",
    "pathcmd",
    "eof",
  };

  public int type;    // token type
  public double num;     // for numbers
  public String str;     // for identifiers, strings, and hash
  public int pathcmd; // for PATHCMD
  /**
   * Set by Tokenizer.next before whitespace is skipped.
   */
  public int pos;     // string buf position token starts at
}
