/*
 * Stand-in for the issue tracker's JQL parser, which can't be had: our own grammar, written from
 * the rules and accessors that this project's visitors call.
 */
parser grammar JQLParser;

options { tokenVocab = JQLLexer; }

jqlQuery : jqlOrClause? jqlOrderBy? EOF ;

jqlOrClause : jqlAndClause ( OR jqlAndClause )* ;
jqlAndClause : jqlNotClause ( AND jqlNotClause )* ;
jqlNotClause : NOT jqlNotClause | jqlSubClause | jqlTerminalClause ;
jqlSubClause : LPAREN jqlOrClause RPAREN ;

jqlTerminalClause : jqlField jqlTerminalClauseRhs ;
jqlField : jqlCustomField | jqlString ( LBRACKET jqlString RBRACKET )? ;
jqlCustomField : CUSTOM_FIELD LBRACKET NUMBER RBRACKET ;

jqlTerminalClauseRhs
    : jqlOperator jqlOperand
    | jqlWasClause
    | jqlChangedClause
    ;
jqlOperator : EQUALS | NOT_EQUALS | LIKE | NOT_LIKE | LT | GT | LTEQ | GTEQ | NOT? IN | IS NOT? ;

jqlWasClause : WAS NOT? IN? jqlOperand jqlWasPredicate* ;
jqlWasPredicate
    : ( jqlUserPredicateOperator | jqlDatePredicateOperator | jqlDateRangePredicateOperator ) jqlPredicateOperand ;

jqlChangedClause : jqlChangedOperator jqlChangedPredicate* ;
jqlChangedOperator : CHANGED ;
jqlChangedPredicate
    : ( jqlValuePredicateOperator | jqlUserPredicateOperator | jqlDatePredicateOperator
      | jqlDateRangePredicateOperator ) jqlPredicateOperand ;

jqlValuePredicateOperator : FROM | TO ;
jqlUserPredicateOperator : BY ;
jqlDatePredicateOperator : AFTER | BEFORE | ON ;
jqlDateRangePredicateOperator : DURING ;
jqlPredicateOperand : jqlOperand ;

jqlOperand : jqlValue | jqlFunction | jqlList | EMPTY | NULL ;
jqlList : LPAREN jqlOperand ( COMMA jqlOperand )* RPAREN ;
jqlValue : jqlString | jqlNumber ;
jqlString : QUOTE_STRING | SQUOTE_STRING | STRING ;
jqlNumber : NUMBER ;

jqlFunction : jqlFunctionName LPAREN jqlArgumentList? RPAREN ;
jqlFunctionName : STRING ;
jqlArgumentList : jqlArgument ( COMMA jqlArgument )* ;
jqlArgument : jqlString | jqlNumber ;

jqlOrderBy : ORDER_BY jqlSortField ( COMMA jqlSortField )* ;
jqlSortField : jqlField SORT_ORDER? ;
