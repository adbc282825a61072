select (a + b) * c, coalesce(x, y, 0),
       case when total > 100 then 'large' when total > 10 then 'medium' else 'small' end as size
from orders
where (a, b) in ((1, 2), (3, 4));
