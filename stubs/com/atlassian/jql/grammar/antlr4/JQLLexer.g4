/*
 * Stand-in for the issue tracker's JQL lexer, which can't be had: our own grammar, written from
 * what this project's code uses.
 */
lexer grammar JQLLexer;

options { caseInsensitive = true; }

LPAREN : '(' ;
RPAREN : ')' ;
LBRACKET : '[' ;
RBRACKET : ']' ;
COMMA : ',' ;
SEMICOLON : ';' ;
EQUALS : '=' ;
NOT_EQUALS : '!=' ;
LIKE : '~' ;
NOT_LIKE : '!~' ;
LT : '<' ;
GT : '>' ;
LTEQ : '<=' ;
GTEQ : '>=' ;

IS : 'is' ;
IN : 'in' ;
NOT : 'not' | '!' ;
EMPTY : 'empty' ;
WAS : 'was' ;
NULL : 'null' ;
CHANGED : 'changed' ;
AFTER : 'after' ;
BEFORE : 'before' ;
DURING : 'during' ;
ON : 'on' ;
BY : 'by' ;
FROM : 'from' ;
TO : 'to' ;
AND : 'and' | '&&' | '&' ;
OR : 'or' | '||' | '|' ;
ORDER_BY : 'order' [ \t\r\n]+ 'by' ;
SORT_ORDER : 'asc' | 'desc' ;

CUSTOM_FIELD : 'cf' ;
NUMBER : '-'? [0-9]+ ;
QUOTE_STRING : '"' ( ~["\\] | '\\' . )* '"' ;
SQUOTE_STRING : '\'' ( ~['\\] | '\\' . )* '\'' ;
STRING : ( ~[ \t\r\n"'();=!<>~,[\]|&{}*/%+^$#@?\\] | '\\' . )+ ;

WS : [ \t\r\n]+ -> skip ;
