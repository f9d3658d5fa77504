/**
 * Singly linked node holding an int, two Token references and the next node.
 */
final class JJOdlIdlCalls {
	int			gen ;
	Token		first, arg ;
	JJOdlIdlCalls		next ;
}
