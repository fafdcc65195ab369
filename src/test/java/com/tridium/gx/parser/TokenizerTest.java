/*
 * Tests Tokenizer by pulling tokens until EOF and checking each token's type, text and number. In
 * stylesheet mode, identifiers, hashes and units come out lowercased, strings are unescaped, and
 * signs and exponents are folded into numbers. In path mode, letters come out one at a time as
 * path commands with their case kept. Malformed text must raise ParseException, and Token.toString
 * must escape strings again.
 */
package com.tridium.gx.parser;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TokenizerTest
{
  static List<Token> tokens(String text, boolean pathGeom)
  {
    Tokenizer t = new Tokenizer(text, pathGeom);
    List<Token> list = new ArrayList<>();
    // A fresh Token is passed to each call, so the tokens kept in the list stay distinct objects
    // even if next fills in and returns the one it is given.
    for (Token tok = t.next(new Token()); tok.type != Token.EOF; tok = t.next(new Token()))
      list.add(tok);
    return list;
  }

  static void assertToken(Token tok, int type, String str, double num)
  {
    // Comparing TYPES names rather than raw ints makes a failure show readable type names, with
    // the token's own text as the message.
    assertEquals(Token.TYPES[type], Token.TYPES[tok.type], tok.toString());
    assertEquals(str, tok.str);
    assertEquals(num, tok.num);
  }

  @Test
  void mainPrintsOneTokenPerLine()
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream old = System.out;
    System.setOut(new PrintStream(out, true));
    try
    {
      // Numbers print as doubles with their unit (12px as 12.0px). Strings print escaped again:
      // \9; decodes to a tab and prints back as \9;.
      Tokenizer.main(new String[] { "a { width: 12px; x: -3 50% \"q\\9;\" }" });
    }
    finally
    {
      System.setOut(old);
    }
    assertEquals(List.of("a", "{", "width", ":", "12.0px", ";", "x", ":", "-3.0", "50.0%", "\"q\\9;\"", "}"),
      out.toString().lines().toList());
  }

  @Test
  void styleSheetTokens()
  {
    // "Fill" becomes the id "fill" and "rgb(" a FUNCTION named rgb. "#FF0a" becomes the hash
    // "ff0a". The quoted string decodes \n, \', \" and \41;, and the assertion expects A for the
    // last. "2e+3Px" becomes a DIMEN of 2000 with unit "px", and "~" an UNKNOWN.
    List<Token> t = tokens("Fill rgb( #FF0a 'a\\nb\\'c\\\"d\\41;' 0.5 -3 2e+3Px 50% .,:;+*/{}()[]= ~", false);
    assertToken(t.get(0), Token.ID, "fill", 0);
    assertToken(t.get(1), Token.FUNCTION, "rgb", 0);
    assertToken(t.get(2), Token.HASH, "ff0a", 0);
    assertToken(t.get(3), Token.STRING, "a\nb'c\"dA", 0);
    assertToken(t.get(4), Token.NUM, "", 0.5);
    assertToken(t.get(5), Token.NUM, "", -3);
    assertToken(t.get(6), Token.DIMEN, "px", 2000);
    assertToken(t.get(7), Token.DIMEN, "%", 50);
    assertToken(tokens("2em", false).get(0), Token.DIMEN, "em", 2);
    int[] symbols = { Token.DOT, Token.COMMA, Token.COLON, Token.SEMICOLON, Token.PLUS, Token.STAR,
      Token.SLASH, Token.LBRACE, Token.RBRACE, Token.LPAREN, Token.RPAREN, Token.LBRACKET,
      Token.RBRACKET, Token.EQ };
    // The 14 symbols follow the 8 value tokens, at indexes 8 to 21, leaving "~" at index 22 and 23
    // tokens in all.
    for (int i = 0; i < symbols.length; ++i)
      assertToken(t.get(8 + i), symbols[i], "", 0);
    assertToken(t.get(22), Token.UNKNOWN, "~", 0);
    assertEquals(23, t.size());
  }

  @Test
  void pathModeKeepsCommandCaseAndDropsUnits()
  {
    // In path mode "20px" yields the number 20 and then p and x as separate path commands, so no
    // unit is attached; M and l keep their case.
    List<Token> t = tokens("M10 20px l-5", true);
    assertEquals('M', t.get(0).pathcmd);
    assertToken(t.get(1), Token.NUM, "", 10);
    assertToken(t.get(2), Token.NUM, "", 20);
    assertEquals('p', t.get(3).pathcmd);
    assertEquals('x', t.get(4).pathcmd);
    assertEquals('l', t.get(5).pathcmd);
    assertToken(t.get(6), Token.NUM, "", -5);
  }

  @Test
  void malformedTextThrowsParseException()
  {
    // The three failures are a string with no closing quote, an escape \z that is neither a known
    // escape nor a hex digit, and an exponent sign with no digits after it.
    assertThrows(ParseException.class, () -> tokens("\"open", false));
    assertThrows(ParseException.class, () -> tokens("\"a\\zb\"", false));
    assertThrows(ParseException.class, () -> tokens("2e+px", false));
  }

  @Test
  void stringTokenEscapesTabAndNonAscii()
  {
    // The tab becomes \9; and U+00E9 becomes \e9;, the same escape form the tokenizer reads.
    Token tok = new Token().set(Token.STRING);
    tok.str = "a\t\u00e9";
    assertEquals("\"a\\9;\\e9;\"", tok.toString());
  }
}
