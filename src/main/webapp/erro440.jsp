<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Erro 440</title></head>
<body>
<h1>Erro 440</h1>
<p>N&atilde;o foi poss&iacute;vel conectar ao banco de dados. Tente novamente mais tarde.</p>
</body>
</html>
