package com.tridium.gx.parser;

import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BDouble;

/**
 * Tokenizer parses style sheet data and geometry path commands 
 */
public class Tokenizer
{ 

///////////////////////////////////////////////////////////////////////////
// Construction
///////////////////////////////////////////////////////////////////////////

  public Tokenizer(String buf, boolean pathGeom) 
  { 
    // In path geometry mode, letters become single-char PATHCMD tokens and numbers never take a
    // unit.
    this.pathGeom = pathGeom;
    initRead(buf, 0); 
  }

///////////////////////////////////////////////////////////////////////////
// Tokenizing
///////////////////////////////////////////////////////////////////////////  

  /**
   * Update token with next token in lexical stream.
   */
  public Token next(Token token)
  {
    // pos normally runs two past cur because cur and peek are both consumed, so pos-1 is one past
    // cur's index. eatToRParen subtracts the one back.
    token.pos = pos-1;
    while (true)
    {
      if (cur < 0)
        return token.set(Token.EOF);
      if ((curType & SPACE) != 0)  // skip whitespace
        { read(); continue; } 
      break;
    }
    
    boolean negative = false;
    // '-' is a sign only when a digit follows directly. "-3" gives NUM -3.0, while "- 3" gives
    // UNKNOWN "-" then NUM 3.0.
    if (cur == '-' && (peekType & NUMBER) != 0)
    {
      read();   // eat any negative on numbers
      negative = true;
    }
    
    if ((curType & NUMBER) != 0) 
    {
      return parseNumber(token, negative);
    }
    // IDSTART includes the IDCHAR bit, so digits and non-ASCII chars also pass. The number test
    // above must run first.
    if ((curType & IDSTART) != 0) 
    {
      return parseId(token);
    }
    if (cur == '#')
    {
      return parseHash(token);
    }
    if (cur == '"' || cur == '\'')
    {
      return parseString(token);
    }

    return parseSymbol(token);
  }

  /**
   * Parse an identifier into token.  Return ID and FUNCTION.  
   * If pathGeom then parse a PATHCMD.
   */
  Token parseId(Token token)
  {
    // The command char keeps its case; "M10" gives PATHCMD 'M' then NUM 10.0.
    if (pathGeom)
    {
      token.set(Token.PATHCMD);
      token.pathcmd = cur;
      read();  // eat single command char
      return token;
    }

    token.set(Token.ID);
    token.str = parseIdStr();

    // '(' directly after the name makes a FUNCTION and is consumed, e.g. "rgb(" gives FUNCTION
    // "rgb".
    if (cur == '(')
    {
      read(); 
      token.type = Token.FUNCTION;
    }
    
    return token;
  }

  /**
   * Parse an hash into token as Token.HASH
   */
  Token parseHash(Token token)
  {
    token.set(Token.HASH);
    read();  // eat hash
    // A lone '#' yields HASH with an empty str. Otherwise str is lowercased, e.g. "#FF00AA" gives
    // "ff00aa".
    if ((curType & IDCHAR) != 0)  // might be bad identifier
    {
      token.str = parseIdStr();
    }
    else token.str = "";
    return token;
  }

  /**
   * Parse an identifier string to contiguous string buf using
   * the stream until it doesn't match a IDCHAR.
   */
  String parseIdStr()
  {
    StringBuilder buf = new StringBuilder(32);
    do
    {
      // Precondition: cur is an IDCHAR, since at least one char is always appended. '-' and '_'
      // are not IDCHARs, so "font-size" splits into "font", "-", "size".
      buf.append(TextUtil.toLowerCase((char)cur));
      read();
    }
    while ((curType & IDCHAR) != 0);
    return buf.toString();
  }
  
  /**
   * Parse a number into token as Token.NUM.  
   * If followed immediately by an identifier, then
   * parse it as Token.DIMEN.
   */
  Token parseNumber(Token token, boolean negative) 
  {
    token.set(Token.NUM);

    // first parse as double
    StringBuilder buf = new StringBuilder(32);
    buf.append((char)cur);
    while (true)
    {
      read();
      if (cur == '.' || (curType & NUMBER) != 0) 
        buf.append((char)cur);
      else if ((cur == 'e' || cur == 'E') && (peek == '+' || peek == '-' || (peekType & NUMBER) != 0))
      {
        buf.append((char)cur);
        parseExponent(buf);
        break;
      }
      else break;
    }
    double num = BDouble.decode(buf.toString());
    if (negative) num = -num;
    token.num = num;

    // path geom doesn't use dimensions
    if (pathGeom)
    {
      return token;
    }

    // check for dimension, or '%'
    if (cur == '%') 
    {
      read(); 
      token.type = Token.DIMEN;
      token.str  = "%";
    }
    else if ((curType & IDCHAR) != 0)
    {
      token.type = Token.DIMEN;
      token.str  = parseIdStr();
    }
  
    return token;
  }

  /**
   * Parse and exponent for a number.  Assume 'e' or 'E' is
   * already written to buffer.  Pattern is:
   *   ('+'|'-')? DIGIT+
   */
  private void parseExponent(StringBuilder buf)
  {
    // cur is still 'e' here, so the sign and first digit are tested through peek.
    if (peek == '+' || peek == '-')
    {
      read();
      buf.append((char)cur);
    }

    if ((peekType & NUMBER) == 0)
    {
      throw error("exponent " + (char)cur);
    }

    // Steps onto the first exponent digit; "1e+5" builds "1e+5".
    read();
    while ((curType & NUMBER) != 0)
    {
      buf.append((char)cur);
      read();
    }
  }

  /**
   * Parse a string into token with Token.STRING.
   */
  Token parseString(Token token) 
  {
    token.set(Token.STRING);
    
    // Either quote may delimit; the other quote appears literally inside.
    int delimeter = cur;

    if (delimeter != '\"')
    {
      if (delimeter != '\'')
        throw error("string " + (char)delimeter); 
    }

    read(); // eat delimeter

    StringBuilder buf = new StringBuilder(32);
    while (true)
    {
      // The closing delimiter is checked before escapes, so an escaped quote never ends the
      // string.
      if (cur == delimeter) { read(); break; }
      if (cur == '\\') { unescape(buf); continue; }

      buf.append((char)cur);
      read();

      // End of input before the closing delimiter throws.
      if (cur == -1)
      {
        throw error("String literal not terminated");
      }
    }

    token.str = buf.toString();
    return token;
  }

  /**
   * Parse a string literal escape sequence.
   */
  void unescape(StringBuilder buf)
  {
    if (cur != '\\') throw error("IllegalState");

    read();

    // Only \n, \' and \" are named escapes. Anything else must be hex digits ended by ';', so "\\"
    // throws.
    if (cur == 'n')
    {
      read();
      buf.append('\n');
      return;
    }

    if (cur == '\'')
    {
      read();
      buf.append('\'');
      return;
    }

    if (cur == '\"')
    {
      read();
      buf.append('\"');
      return;
    }

    if ((curType & HEX) == 0)
    {
      throw error("Invalid escape sequence");
    }

    int hex = 0;
    while (true)
    {
      if (cur == ';')
      {
        read();          // skip ';' terminator
        buf.append((char)hex);
        return;
      }

      if ((curType & HEX) == 0)
      {
        throw error("Unterminated escape sequence");
      }

      // The digit count is unlimited; the char cast keeps the low 16 bits, e.g. "\10041;" gives
      // char 0x0041.
      hex = (hex << 4) | TextUtil.hexCharToInt((char)cur);
      read();
    }
  }

  /**
   * Parse a symbol (operator) to token, otherwise return
   * unknown token with str set to illegal character.
   */
  Token parseSymbol(Token token)
  {
    int c = cur;
    // Consumed before the switch, so even an unknown char advances the stream.
    read();
    switch(c)
    {
      case '.': return token.set(Token.DOT);
      case ',': return token.set(Token.COMMA);
      case ':': return token.set(Token.COLON);
      case ';': return token.set(Token.SEMICOLON);
      case '+': return token.set(Token.PLUS);
      case '*': return token.set(Token.STAR);
      case '/': return token.set(Token.SLASH);
      case '{': return token.set(Token.LBRACE);
      case '}': return token.set(Token.RBRACE);
      case '(': return token.set(Token.LPAREN);
      case ')': return token.set(Token.RPAREN);
      case '[': return token.set(Token.LBRACKET);
      case ']': return token.set(Token.RBRACKET);
      case '=': return token.set(Token.EQ);
      case '#': return token.set(Token.HASH);
      default:
        token.set(Token.UNKNOWN);
        token.str = String.valueOf((char)c);
        return token;
    }
  }

  ParseException error(String msg)
  {
    return new ParseException(msg);
  }

///////////////////////////////////////////////////////////////////////////
// Reading
///////////////////////////////////////////////////////////////////////////  
  
  void initRead(String buf, int start)
  {
    this.buf = buf;
    pos = start;
    len = buf.length();
    try
    { 
      // Reading past the end throws; cur and peek then become -1.
      cur = buf.charAt(pos++); 
    }
    catch (Exception e)
    {
      cur = -1;
    }
    curType = ctype(cur); 

    try
    {
      peek = buf.charAt(pos++);
    }
    catch (Exception e)
    {
      peek=-1;
    }
    peekType=ctype(peek);
  }

  char charAt(int pos)
  {
    return buf.charAt(pos);
  }
  
  void read()
  {
    cur = peek;
    curType = peekType;
    // Once the buffer is exhausted pos stops advancing, and -1 moves from peek into cur.
    if (pos >= len) peek = -1;
    else
    {
      peek = buf.charAt(pos++);
    }
    peekType = ctype(peek);
  }
  
  /**
   * Returns the rest of buf from offset and leaves the tokenizer at end of input.
   */
  String eat(int offset)
  {
    pos = buf.length();
    peek = -1;
    cur = -1;

    return buf.substring(offset);
  }
  
  /**
   * Restarts at pos-1 (the Token.pos convention) and collects text up to the ')' that closes depth
   * 0, without consuming it. "a(b)c)" gives "a(b)c".
   */
  String eatToRParen(int pos)
  {
    StringBuilder s = new StringBuilder();

    initRead(buf, pos-1);
    
    int depth=0;
    // Stops at end of input, and also at a NUL char.
    while (cur>0)
    {
      if (cur=='(')
      {
        depth++;
      }
      if (cur==')')
      {
        if (depth==0)
          break;
        
        depth--;
      }
      
      s.append((char)cur);
      read();
    }
    
    return s.toString();
  }

  /**
   * Prints each token of args[0] on its own line.
   */
  public static void main(String[] args)
  {
    Tokenizer t = new Tokenizer(args[0], false);
    Token tok = new Token();
    while (true) 
    {
      if (t.next(tok).type == Token.EOF) return;
      System.out.println(tok);
    }
  }  

  static int ctype(int c)
  {
    if (c < 0) return 0;
    if (c < 0x80) return ctypes[c];
    // Any non-ASCII char counts as an identifier char.
    return IDCHAR;
  }
  
  static final int IDCHAR   = 0x01; // alpha, digits, non-ascii
  static final int IDSTART  = 0x03; // ALPHA
  static final int NUMBER  = 0x04; // 0-9
  static final int HEX      = 0x08; // 0-9 A-F a-f
  static final int SPACE    = 0x10; // _ \n \r \t \f

  static final byte[] ctypes = new byte[0x80];
  static 
  {
    for (int i='a'; i<='z'; ++i) ctypes[i] = IDSTART;
    for (int i='A'; i<='Z'; ++i) ctypes[i] = IDSTART;
    // Digits are IDCHARs, so they may follow the first letter of an identifier.
    for (int i='0'; i<='9'; ++i) ctypes[i] = IDCHAR|NUMBER|HEX;
    for (int i='a'; i<='f'; ++i) ctypes[i] |= HEX;
    for (int i='A'; i<='F'; ++i) ctypes[i] |= HEX;
    ctypes['\u0020'] = SPACE;
    ctypes['\n'] = SPACE;
    ctypes['\r'] = SPACE;
    ctypes['\t'] = SPACE;
    ctypes['\f'] = SPACE;
  }
  
  private String buf; 
  private int pos;
  private int len;          // length
  private int cur;          // current char (or -1)
  private int curType;
  private int peek;         // one lookahead (or -1)
  private int peekType;
  private boolean pathGeom;

}
